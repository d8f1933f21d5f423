/*
 * Shows one news item passed in the launching Intent. The title goes into a TextView and the body
 * goes into a WebView. The body is wrapped in a small HTML page with a dark background, red links
 * and full-width images for img.size-full. A Flurry event records which item was opened.
 */
package com.gallemex.tedxsantantoni.actividad.noticias;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.gallemex.tedxsantantoni.R;
import com.gallemex.tedxsantantoni.actividad.AbstractMenuActivity;
import com.gallemex.tedxsantantoni.modelo.noticia.Noticia;

import java.util.HashMap;
import java.util.Map;

/**
 * Actividad para cargar el detalle de una noticia
 *
 */
public class NoticiaActivity extends AbstractMenuActivity {

    private Noticia        noticia;
    private TextView       titularDeLaNoticia;
    private WebView textoDeLaNoticia;

    @Override
    protected int obtenerVista() {
        return R.layout.noticia;
    }

    @Override
    protected int obtenerIdDeLaVistaPrincipal() {
        return R.id.vista_principal;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Cargamos la noticia
        this.noticia = (Noticia) getIntent().getParcelableExtra("noticia");

        Map<String, String> noticiaFlurry = new HashMap<String, String>();
        // The caller must put a Noticia under the "noticia" key, as
        // NoticiasActivity.onListItemClick does. The title is read here with no null check.
        noticiaFlurry.put("noticia", noticia.getTitular());
        FlurryAgent.logEvent("Cargamos el detalle de la noticia", noticiaFlurry, true);

        // Escribimos todos los datos de la noticia
        this.titularDeLaNoticia = (TextView) findViewById(R.id.noticia_titular);
        this.titularDeLaNoticia.setText(noticia.getTitular());

        this.textoDeLaNoticia = (WebView) findViewById(R.id.noticia_texto);
        // The news text is inserted into the body as-is, so any markup it holds is rendered as
        // HTML rather than shown as text.
        textoDeLaNoticia.loadDataWithBaseURL("null", "<!DOCTYPE html><html lang=\"en\"><head>" +
                "<meta charset=\"utf-8\">" +
                "<style type=\"text/css\">a {color:red;}img.size-full {width: 100%;}</style>" +
                "</head>" +
                "<body style='margin:0; pading:0; background-color: #222222;color:white;'>" +
                noticia.getTexto() +
                "</body></html>", "text/html", "UTF-8", null);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs when a launched activity returns, whatever the request or result: it hides the
        // inherited menu and reapplies the fade transition.
        this.menu.ocultarElMenu();
        this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}

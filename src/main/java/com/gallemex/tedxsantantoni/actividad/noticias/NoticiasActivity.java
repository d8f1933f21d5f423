/*
 * Lists blog news items and opens the detail screen for a tapped one. Loading goes through
 * cargarNoticias in two places. At startup a CargadorAsincronoDeDatos builds the NoticiaAdapter,
 * and on pull-to-refresh an AbstractTareaParaCargarNuevosElementos task loads the items again.
 * Load failures become a null list, logged to Log and Flurry. When the detail screen returns
 * RESULT_OK for this request, the list activity finishes too.
 */
package com.gallemex.tedxsantantoni.actividad.noticias;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.flurry.android.FlurryAgent;
import com.gallemex.framework.CargadorAsincronoDeDatos;
import com.gallemex.framework.componente.ListaConRefresco;
import com.gallemex.framework.tarea.AbstractTareaParaCargarNuevosElementos;
import com.gallemex.tedxsantantoni.R;
import com.gallemex.tedxsantantoni.actividad.AbstractMenuListActivity;
import com.gallemex.tedxsantantoni.adapter.noticia.NoticiaAdapter;
import com.gallemex.tedxsantantoni.modelo.noticia.Noticia;
import com.gallemex.tedxsantantoni.xml.noticias.LectorDeNoticiasDesdeXML;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Actividad para mostrar las noticias del Blog
 *
 * Para ver el diseño xmal asociado se puede consultar el archivo "noticias.xml" asociado.
 */
public class NoticiasActivity extends AbstractMenuListActivity {

    /**
     * Request code for the detail screen, checked again in onActivityResult.
     */
    private static final int DETALLE_NOTICIA = 0;

    private AbstractMenuListActivity actividad;

    @Override
    protected int obtenerVista() {
        return R.layout.noticias;
    }

    @Override
    protected int obtenerIdDeLaVistaPrincipal() {
        return R.id.vista_principal;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored so the anonymous loader classes below can pass this activity and reach its
        // resources.
        this.actividad = this;
        ((ListaConRefresco) getListView()).setOnRefreshListener(new ListaConRefresco.OnRefreshListener() {
            public void onRefresh() {
                // Preparamos el refresco
                final AbstractTareaParaCargarNuevosElementos<NoticiaAdapter, Noticia> tarea = new AbstractTareaParaCargarNuevosElementos<NoticiaAdapter, Noticia>(actividad) {
                    @Override
                    protected List<Noticia> cargarDatos() {
                        FlurryAgent.logEvent("Refrescando las noticias", true);
                        return cargarNoticias();
                    }
                };
                tarea.execute();
            }
        });

        CargadorAsincronoDeDatos<NoticiaAdapter, Noticia> cargador = new CargadorAsincronoDeDatos<NoticiaAdapter, Noticia>(this) {
            protected int obtenerTituloDeLaBarraDeProgreso() {
                return R.string.noticias_titulo;
            }

            protected String obtenerMensajeDeLaBarraDeProgreso() {
                return actividad.getResources().getString(R.string.noticias_mensaje_cargando);
            }

            protected NoticiaAdapter crearAdapter() {
                List<Noticia> noticias = cargarNoticias();
                // When cargarNoticias reports a failure with null, no adapter is built and null is
                // returned instead.
                return noticias != null ? new NoticiaAdapter(actividad, R.layout.ponentes_fila, noticias) : null;
            }
        };
        cargador.execute();
    }

    /**
     * Returns the parsed list, or null if LectorDeNoticiasDesdeXML.cargar throws any exception.
     * The empty list assigned first is always overwritten.
     */
    private List<Noticia> cargarNoticias() {
        FlurryAgent.logEvent("Cargando las noticias", true);
        List<Noticia> noticias = new ArrayList<Noticia>();
        try {
            noticias = LectorDeNoticiasDesdeXML.cargar();
        } catch (Exception excepcion) {
            noticias = null;
            Log.e("Se ha producido un error al leer las noticias del Blog", excepcion.toString());
            Map<String, String> error = new HashMap<String, String>();
            error.put("Excepcion", excepcion.toString());
            FlurryAgent.logEvent("Se ha producido un error al leer las noticias del Blog", error, true);
        }
        return noticias;
    }


    @Override
    protected void onListItemClick(ListView lista, View vista, int posicion, long id) {
        super.onListItemClick(lista, vista, posicion, id);
        try {
            // La posición de la lista va una por delante de la del adapter
            Noticia noticia = ((NoticiaAdapter) getListAdapter()).getItem(posicion-1);
            if (noticia != null) {
                Map<String, String> noticiaFlurry = new HashMap<String, String>();
                noticiaFlurry.put("noticia", noticia.getTitular());
                FlurryAgent.logEvent("Entramos al detalle de la noticia", noticiaFlurry, true);

                Intent intent = new Intent(this, NoticiaActivity.class);
                intent.putExtra("noticia", noticia);
                // Started for a result so that onActivityResult can react to DETALLE_NOTICIA.
                this.startActivityForResult(intent, DETALLE_NOTICIA);
                this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        } catch (Exception excepcion) {
            Log.e("Se ha producido un error al ir al detalle de la noticia ", excepcion.toString());
            Map<String, String> error = new HashMap<String, String>();
            error.put("Excepcion", excepcion.toString());
            FlurryAgent.logEvent("Se ha producido un error al ir al detalle de la noticia", error, true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK return from the detail screen closes this list; other results leave it
        // open.
        if (resultCode == RESULT_OK) {
            switch(requestCode) {
                case DETALLE_NOTICIA:
                    // Cerramos la actividad que estamos invocando
                    finish();
                    break;
            }
        }
    }

}

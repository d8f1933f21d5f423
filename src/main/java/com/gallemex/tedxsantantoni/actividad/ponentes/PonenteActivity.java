/*
 * Shows a speaker passed in the launching Intent: the name, a photo loaded through
 * GestorAsincronoDeImagenes with the header logo as its default image, and an HTML description.
 * cargarLaBotonera puts up to four link buttons (web, Twitter, LinkedIn, video) into the next free
 * slot in that order, then hides any button row with no visible button. Each button hides the
 * menu, logs a Flurry event, and either opens a URL with ACTION_VIEW or shows a centered toast
 * when there is no link. Returning from the opened link hides the menu again and applies the fade
 * transition.
 */
package com.gallemex.tedxsantantoni.actividad.ponentes;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.gallemex.framework.GestorAsincronoDeImagenes;
import com.gallemex.framework.componente.ImagenDeAnchuraCompleta;
import com.gallemex.tedxsantantoni.R;
import com.gallemex.tedxsantantoni.TEDApplication;
import com.gallemex.tedxsantantoni.actividad.AbstractMenuActivity;
import com.gallemex.tedxsantantoni.modelo.ponente.Ponente;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Actividad para cargar el detalle de un ponente
 *
 *
 */
public class PonenteActivity extends AbstractMenuActivity {

    /**
     * Read from the "ponente" extra in onCreate. Every click handler reads its links from here.
     */
    private Ponente        ponente;

    // Control de imágenes
    private GestorAsincronoDeImagenes gestorAsincronoDeImagenes;

    // Nombre del ponente
    private TextView nombreDelPonente;

    // Foto del ponente
    private ImagenDeAnchuraCompleta imagenDelPonente;

    // Descripción del ponente
    private TextView descripcionDelPonente;

    // Primera fila de la botonera
    private LinearLayout primeraFilaDeBotones;
    /**
     * The four slots are numbered 1 to 4 by obtenerBoton: 1 and 2 are in the first row, 3 and 4 in
     * the second.
     */
    private ImageView boton1;
    private ImageView boton2;

    // Segunda fila de la botonera
    private LinearLayout segundaFilaDeBotones;
    private ImageView boton3;
    private ImageView boton4;

    @Override
    protected int obtenerVista() {
        return R.layout.ponente;
    }

    @Override
    protected int obtenerIdDeLaVistaPrincipal() {
        return R.id.vista_principal;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Cargamos el ponente
        this.ponente = (Ponente) getIntent().getParcelableExtra("ponente");

        Map<String, String> ponenteFlurry = new HashMap<String, String>();
        ponenteFlurry.put("ponente", ponente.getNombre());
        FlurryAgent.logEvent("Cargamos el detalle del ponente", ponenteFlurry, true);

        // Escribimos el nombre del ponente
        this.nombreDelPonente = (TextView) findViewById(R.id.ponente_nombre);
        this.nombreDelPonente.setText(ponente.getNombre());

        // Recuperamos la imagen por defecto para la foto
        Bitmap imagenDefecto = BitmapFactory.decodeResource(getResources(), R.drawable.ic_logo_header);

        // Preparamos la clase para la carga de imágenes
        gestorAsincronoDeImagenes = new GestorAsincronoDeImagenes(imagenDefecto, (TEDApplication) this.getApplication());

        // Cargamos la imagen del ponente
        this.imagenDelPonente = (ImagenDeAnchuraCompleta) findViewById(R.id.ponente_imagen);
        // The download goes to the full-width image view; the bitmap from the logo resource is
        // passed to the manager as its default.
        gestorAsincronoDeImagenes.download(ponente.getUrlDeLaFoto(), imagenDelPonente);

        // Cargamos la botonera
        this.cargarLaBotonera();

        this.descripcionDelPonente = (TextView) findViewById(R.id.ponente_descripcion);
        // Html.fromHtml turns the description markup into styled text.
        this.descripcionDelPonente.setText(Html.fromHtml(ponente.getDescripcion()));
    }

    @Override
    protected List<Integer> obtenerElementosConSuPropioEvento() {
        // Appends the ids of the four link buttons to the list the superclass builds.
        List<Integer> elementosConSuPropioEvento = super.obtenerElementosConSuPropioEvento();

        elementosConSuPropioEvento.add(R.id.ponente_boton_1);
        elementosConSuPropioEvento.add(R.id.ponente_boton_2);
        elementosConSuPropioEvento.add(R.id.ponente_boton_3);
        elementosConSuPropioEvento.add(R.id.ponente_boton_4);

        return elementosConSuPropioEvento;
    }

    private void cargarLaBotonera () {
        // Primera fila
        this.primeraFilaDeBotones = (LinearLayout) findViewById(R.id.ponente_botonera_primera_fila);
        this.boton1 = (ImageView) findViewById(R.id.ponente_boton_1);
        this.boton2 = (ImageView) findViewById(R.id.ponente_boton_2);

        // Segunda fila
        this.segundaFilaDeBotones = (LinearLayout) findViewById(R.id.ponente_botonera_segunda_fila);
        this.boton3 = (ImageView) findViewById(R.id.ponente_boton_3);
        this.boton4 = (ImageView) findViewById(R.id.ponente_boton_4);

        // El número 1 es primera posición, el 2 segunda, y así sucesivamente.
        // Vamos colocando los botones según están definidos
        Integer posicionDelBoton = 1;

        if (ponente.hayWeb()) {
            asignarWeb(this.obtenerBoton(posicionDelBoton));
            posicionDelBoton ++;
        }
        if (ponente.hayTwitter()) {
            asignarTwitter(this.obtenerBoton(posicionDelBoton));
            posicionDelBoton ++;
        }
        if (ponente.hayLinkedin()) {
            asignarLinkedin(this.obtenerBoton(posicionDelBoton));
            posicionDelBoton ++;
        }
        if (ponente.hayVideo()) {
            asignarVideo(this.obtenerBoton(posicionDelBoton));
            posicionDelBoton ++;
        }

        // Ahora, recorriendo las rows de los botones, vemos qué filas no tiene ninguna posición visible
        if (!elBotonEsVisible(boton1) && !elBotonEsVisible(boton2)) {
            this.primeraFilaDeBotones.setVisibility(View.GONE);
        } else {
            this.primeraFilaDeBotones.setVisibility(View.VISIBLE);
        }

        if (!elBotonEsVisible(boton3) && !elBotonEsVisible(boton4)) {
            this.segundaFilaDeBotones.setVisibility(View.GONE);
        } else {
            this.segundaFilaDeBotones.setVisibility(View.VISIBLE);
        }
    }

    private ImageView obtenerBoton(Integer posicionDelBoton) {
        ImageView boton = null;

        // Any value outside 1 to 4 returns null. cargarLaBotonera passes at most 4 because there
        // are only four links.
        switch (posicionDelBoton) {
            case 1:
                boton = boton1;
                break;
            case 2:
                boton = boton2;
                break;
            case 3:
                boton = boton3;
                break;
            case 4:
                boton = boton4;
                break;
        }

        return boton;
    }

    private void asignarWeb(ImageView boton) {
        mostrarBoton(boton, R.drawable.ic_web);

        boton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                menu.ocultarElMenu();
                Map<String, String> accion = new HashMap<String, String>();
                accion.put("accion", "Ir a la Web");
                accion.put("ponente", ponente.getNombre());
                FlurryAgent.logEvent("Ejecutamos una acción de PONENTE", accion, true);
                try {
                    String url = ponente.getWeb();
                    if (url != null) {
                        url = url.trim();
                        if (!url.startsWith("http://") && !url.startsWith("https://")) {
                            url = "http://" + url;
                        }
                        abrir(url, R.string.ponente_sin_web);
                    } else {
                        mostrarMensajeDeQueNoHayEnlace(R.string.ponente_sin_web);
                    }
                } catch (Exception excepcion) {
                    Log.e("Se ha producido un error al ir a la web del ponente ", excepcion.toString());
                    Map<String, String> error = new HashMap<String, String>();
                    error.put("Excepcion", excepcion.toString());
                    FlurryAgent.logEvent("Se ha producido un error al ir a la web del ponente", error, true);
                }
            }
        });
    }

    private void asignarTwitter(ImageView boton) {
        mostrarBoton(boton, R.drawable.ic_twitter);

        boton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                menu.ocultarElMenu();
                Map<String, String> accion = new HashMap<String, String>();
                accion.put("accion", "Ir a Twitter");
                accion.put("ponente", ponente.getNombre());
                FlurryAgent.logEvent("Ejecutamos una acción de PONENTE", accion, true);
                try {
                    String usuarioDeTwitter = ponente.getTwitter();
                    // A null or blank handle shows the toast. Otherwise the handle is appended
                    // untrimmed to the Twitter profile URL.
                    if (usuarioDeTwitter == null || "".equals(usuarioDeTwitter.trim())) {
                        mostrarMensajeDeQueNoHayEnlace(R.string.ponente_sin_twitter);
                    } else {
                        abrir("http://www.twitter.com/" + usuarioDeTwitter, R.string.ponente_sin_twitter);
                    }
                } catch (Exception excepcion) {
                    Log.e("Se ha producido un error al ir al twitter del ponente ", excepcion.toString());
                    Map<String, String> error = new HashMap<String, String>();
                    error.put("Excepcion", excepcion.toString());
                    FlurryAgent.logEvent("Se ha producido un error al ir al twitter del ponente", error, true);
                }
            }
        });
    }

    private void asignarLinkedin(ImageView boton) {
        mostrarBoton(boton, R.drawable.ic_linkedin);

        boton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                menu.ocultarElMenu();
                Map<String, String> accion = new HashMap<String, String>();
                accion.put("accion", "Ir a Linkedin");
                accion.put("ponente", ponente.getNombre());
                FlurryAgent.logEvent("Ejecutamos una acción de PONENTE", accion, true);
                try {
                    // The LinkedIn value is passed unchanged; abrir shows the toast if it is null
                    // or blank.
                    abrir(ponente.getLinkedin(), R.string.ponente_sin_linkedin);
                } catch (Exception excepcion) {
                    Log.e("Se ha producido un error al ir al linkedin del ponente ", excepcion.toString());
                    Map<String, String> error = new HashMap<String, String>();
                    error.put("Excepcion", excepcion.toString());
                    FlurryAgent.logEvent("Se ha producido un error al ir al linkedin del ponente", error, true);
                }
            }
        });
    }

    private void asignarVideo(ImageView boton) {
        mostrarBoton(boton, R.drawable.ic_video);

        boton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                menu.ocultarElMenu();
                Map<String, String> accion = new HashMap<String, String>();
                accion.put("accion", "Ir a video");
                accion.put("ponente", ponente.getNombre());
                FlurryAgent.logEvent("Ejecutamos una acción de PONENTE", accion, true);
                try {
                    String codigoDelVideo = ponente.getVideo();
                    if (codigoDelVideo == null || "".equals(codigoDelVideo.trim())) {
                        mostrarMensajeDeQueNoHayEnlace(R.string.ponente_sin_video);
                    } else {
                        // The video code is used as the v parameter of a YouTube watch URL.
                        abrir("http://www.youtube.com/watch?v=" + codigoDelVideo, R.string.ponente_sin_video);
                    }
                } catch (Exception excepcion) {
                    Log.e("Se ha producido un error al ir al video del ponente ", excepcion.toString());
                    Map<String, String> error = new HashMap<String, String>();
                    error.put("Excepcion", excepcion.toString());
                    FlurryAgent.logEvent("Se ha producido un error al ir al video del ponente", error, true);
                }
            }
        });
    }

    /**
     * INVISIBLE and GONE both count as not visible.
     */
    private static boolean elBotonEsVisible(View boton) {
        return boton.getVisibility() == View.VISIBLE;
    }

    private static void mostrarBoton(ImageView boton, int idDeLaImagen) {
        boton.setImageResource(idDeLaImagen);
        boton.setVisibility(View.VISIBLE);
    }

    private void mostrarMensajeDeQueNoHayEnlace(int mensaje) {
        Toast toast = Toast.makeText(this, mensaje, Toast.LENGTH_LONG);
        // Centered with no offset; its background is then replaced with the platform's dark color.
        toast.setGravity(Gravity.CENTER, 0, 0);

        // Cambiamos el estilo del toast
        View vista = toast.getView();
        vista.setBackgroundResource(android.R.color.background_dark);

        toast.show();
    }

    /**
     * Opens the URL with ACTION_VIEW and request code 1, with the fade transition. A null or blank
     * URL shows the given message instead.
     */
    private void abrir (String url, int mensajeSiNoHayUrl) {
        if (url != null && !"".equals(url.trim())) {
            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), 1);
            this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        } else {
            this.mostrarMensajeDeQueNoHayEnlace(mensajeSiNoHayUrl);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs on return from any link opened by abrir, whatever the result.
        this.menu.ocultarElMenu();
        this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}

package com.gallemex.tedxsantantoni.actividad.endirecto;

import android.app.ListActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.flurry.android.FlurryAgent;
import com.gallemex.framework.CargadorAsincronoDeDatos;
import com.gallemex.framework.componente.ListaConRefresco;
import com.gallemex.framework.componente.PullToRefreshListView;
import com.gallemex.framework.tarea.AbstractTareaParaCargarNuevosElementos;
import com.gallemex.tedxsantantoni.R;
import com.gallemex.tedxsantantoni.actividad.AbstractMenuListActivity;
import com.gallemex.tedxsantantoni.actividad.tarea.endirecto.TareaParaCargarTweetsViejos;
import com.gallemex.tedxsantantoni.adapter.endirecto.TweetsAdapter;
import com.gallemex.tedxsantantoni.modelo.endirecto.RespuestaDeTwitter;
import com.gallemex.tedxsantantoni.modelo.endirecto.Tweet;
import com.gallemex.tedxsantantoni.xml.endirecto.LectorDeTweetsDesdeJSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows live tweets for the event hashtag. The list starts with one search; pull-to-refresh
 * fetches newer tweets and the footer fetches older pages, all through cargarTweets.
 */
public class EnDirectoActivity extends AbstractMenuListActivity {

	private static final String TWITTER_URL = "http://search.twitter.com/search.json";
	/* Búsqueda del hashtag de TEDx Sant Antoni, 20 resultados por página */
	private static final String QUERY_INICIAL = "?q=%23TEDxSantAntoni&include_entities=1&rpp=20";

	private ListActivity actividad;
	/**
	 * Both queries start empty. The first load sets both, a refresh only the refresh query and an
	 * older page only the next-page one. An empty or null next-page query means there are no older
	 * pages, and the footer is hidden.
	 */
	private String queryParaRefrescar = "";
	private String queryParaLaSiguientePagina = "";
	
	@Override
	protected int obtenerVista() {
		return R.layout.en_directo;
	}

	@Override
	protected int obtenerIdDeLaVistaPrincipal() {
		return R.id.vista_principal;
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);
        
        actividad = this;

        ((PullToRefreshListView) getListView()).setOnRefreshListener(new ListaConRefresco.OnRefreshListener() {

            @Override
            public void onRefresh() {
            	FlurryAgent.logEvent("Carga de nuevos tweets ", true);

            	AbstractTareaParaCargarNuevosElementos<TweetsAdapter, Tweet> tarea = new AbstractTareaParaCargarNuevosElementos<TweetsAdapter, Tweet>(actividad) {
					@Override
					protected List<Tweet> cargarDatos() {
						// Uses the refresh query from the latest successful first load or refresh.
						// Before any load succeeds it is empty, so the bare search URL is requested.
						return cargarTweets(TWITTER_URL + queryParaRefrescar, true, false);
					}
				};
				tarea.execute();
            }
        });
        
        ((PullToRefreshListView) getListView()).setOnLoadMoreListener(new PullToRefreshListView.OnLoadMoreListener() {
			
			@Override
			public void onLoadMore() {
				
				FlurryAgent.logEvent("Carga de tweets anteriores", true);

				TareaParaCargarTweetsViejos tarea = new TareaParaCargarTweetsViejos(actividad) {
					@Override
					protected List<Tweet> cargarDatos() {
						return cargarTweets(TWITTER_URL + queryParaLaSiguientePagina, false, true);
					}

					@Override
					protected void verSiHayMasDatos() {
						// Checked after each older-page load; when the response gives no next
						// page, the footer is hidden.
						if (queryParaLaSiguientePagina == null || "".equals(queryParaLaSiguientePagina)) {
							((PullToRefreshListView) getListView()).hideFooter();
						}
					}
				};
				tarea.execute();
			}
		});

        CargadorAsincronoDeDatos<TweetsAdapter, Tweet> cargador = new CargadorAsincronoDeDatos<TweetsAdapter, Tweet>(this) {
			
			@Override
			protected int obtenerTituloDeLaBarraDeProgreso() {
				return R.string.en_directo_titulo;
			}
			
			@Override
			protected String obtenerMensajeDeLaBarraDeProgreso() {
				return actividad.getResources().getString(R.string.en_directo_mensaje_cargando);
			}

			@Override
			protected TweetsAdapter crearAdapter() {
				FlurryAgent.logEvent("Carga de tweets la primera vez", true);
				List<Tweet> tweets = cargarTweets(TWITTER_URL + QUERY_INICIAL, true, true);
				// A failed load returns null, so no adapter is built rather than an empty one.
				return tweets != null ? new TweetsAdapter(actividad, R.layout.tweet, tweets) : null;
			}
			
			@Override
			protected void verSiHayMasDatos() {
				if (queryParaLaSiguientePagina == null || "".equals(queryParaLaSiguientePagina)) {
					((PullToRefreshListView) getListView()).hideFooter();
				}

			}
        };
        cargador.execute();

	}
	
	@Override
    protected List<Integer> obtenerElementosConSuPropioEvento(){
    	List<Integer> elementosConSuPropioEvento = super.obtenerElementosConSuPropioEvento();
    	elementosConSuPropioEvento.add(R.id.en_directo_boton_conectar);
    	return elementosConSuPropioEvento;
    }

	/**
	 * Returns null on any failure, so callers can tell it apart from an empty result. A successful
	 * call replaces the queries that its load asks for; after a failure they keep their previous
	 * values.
	 */
	private List<Tweet> cargarTweets(String url, boolean guardarLaQueryParaRefrescar, boolean guardarLaQueryParaLaSiguientePagina) {
		List<Tweet> tweets = new ArrayList<Tweet>();
		try {
			RespuestaDeTwitter respuesta = LectorDeTweetsDesdeJSON.cargar(url);
			if (guardarLaQueryParaLaSiguientePagina)
				queryParaLaSiguientePagina = respuesta.getUrlParaLaSiguientePaginaDeResultados();
			if (guardarLaQueryParaRefrescar)
				queryParaRefrescar = respuesta.getUrlParaLosNuevosTweets();
			tweets = respuesta.getTweets();
			
			FlurryAgent.logEvent("Se han cargado correctamente los tweets", true);
			
		} catch (Exception excepcion) {
			Log.e("Se ha producido un error al leer los tweets", excepcion.toString());
			Map<String,String> mapa = new HashMap<String, String>();
			mapa.put("Excepcion", excepcion.toString());
			FlurryAgent.logEvent("Se ha producido un error al leer los tweets", mapa, true);
			tweets = null;
		}

		return tweets;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Ignores request and result codes; it only replays the fade when coming back from the
		// tweet screen.
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}
	
	/* 
	 * URL de Twitter para escribir un tweet
	 */
	private static final String PARTE_DE_LA_URL_PARA_ESCRIBIR_TWEETS = "%23TEDxSantAntoni"; 
	private static final int CODIGO_ENVIAR_TWEET = 1;
	
	public void escribirTweet(View vista) {

		FlurryAgent.logEvent("Vamos a escribir un tweet", true);

    	menu.ocultarElMenu();

		try {
			// %23 is the percent-encoded '#', so the tweet text starts with the hashtag.
			Uri uri = Uri.parse("http://twitter.com/intent/tweet?text=" + PARTE_DE_LA_URL_PARA_ESCRIBIR_TWEETS);  

			/* 
			 * Lanza la acción de escribir un tweet. Este evento tiene que devolver el código
			 * de actividad CODIGO_ENVIAR_TWEET 
			 */
			startActivityForResult(new Intent(Intent.ACTION_VIEW, uri), CODIGO_ENVIAR_TWEET);  
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out); 
		} catch (Exception excepcion) {
			Log.e("Se ha producido un error al ir a escribir un tweet ", excepcion.toString());
			Map<String,String> mapa = new HashMap<String, String>();
			mapa.put("Excepcion", excepcion.toString());
			FlurryAgent.logEvent("Se ha producido un error al ir a escribir un tweet", mapa, true);
		}
	}

}

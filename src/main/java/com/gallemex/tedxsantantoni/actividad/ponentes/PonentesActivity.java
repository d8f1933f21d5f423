/*
 * Shows the speaker list. onCreate installs a pull-to-refresh listener and starts an initial
 * asynchronous load, and both paths read speakers through cargarPonentes, which parses the XML
 * source, sorts the result and returns null on any failure. A tapped row opens the speaker detail
 * screen for a result. When that screen reports RESULT_OK this list finishes as well, so both
 * close together. Loads, refreshes, taps and errors are also reported to Flurry as analytics
 * events.
 */
package com.gallemex.tedxsantantoni.actividad.ponentes;

import android.app.Activity;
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
import com.gallemex.tedxsantantoni.adapter.ponente.PonenteAdapter;
import com.gallemex.tedxsantantoni.modelo.ponente.Ponente;
import com.gallemex.tedxsantantoni.xml.ponentes.LectorDePonentesDesdeXML;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PonentesActivity extends AbstractMenuListActivity {

	/**
	 * Request code for the detail screen; onActivityResult matches it to decide whether to close
	 * this list.
	 */
	private static final int DETALLE_PONENTE = 0;
	
	/**
	 * Holds this activity so the anonymous refresh and loader classes below can pass it and query
	 * its resources, since inside them this names the anonymous instance.
	 */
	private AbstractMenuListActivity actividad;

	@Override
	protected int obtenerVista() {
		return R.layout.ponentes;
	}
	@Override
	protected int obtenerIdDeLaVistaPrincipal() {
		return R.id.vista_principal;
	}
	
	/*
	 * Metodo regargado cuando creamos la actividad
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// llamar al comportamiento base
		super.onCreate(savedInstanceState);
		
		actividad = this;
		// The cast requires the layout from obtenerVista to use a ListaConRefresco as its list
		// view; any other list type fails here with a ClassCastException.
		ListaConRefresco listaConRefresco = (ListaConRefresco) getListView();

		listaConRefresco.setOnRefreshListener(new ListaConRefresco.OnRefreshListener() {
			public void onRefresh() {
				// Definir la tarea asincrona para cargar nuevos ponentes
				AbstractTareaParaCargarNuevosElementos <PonenteAdapter, Ponente> tarea = new AbstractTareaParaCargarNuevosElementos <PonenteAdapter, Ponente> (actividad) {
							// The refresh task receives the same sorted list the first load uses,
							// or null after a read error.
							@Override
							protected List<Ponente> cargarDatos() {
								FlurryAgent.logEvent("Refrescando los ponentes", true);
								return cargarPonentes();
							}
						};
				// Ejecutar la tarea para cargar nuevos ponentes
				tarea.execute();
			}
		});
		
		// Cargador de datos
		CargadorAsincronoDeDatos <PonenteAdapter, Ponente> cargador = new CargadorAsincronoDeDatos <PonenteAdapter, Ponente> (this) {
						@Override
						protected int obtenerTituloDeLaBarraDeProgreso() {
							return R.string.ponentes_titulo;
						}
						
						@Override
						protected String obtenerMensajeDeLaBarraDeProgreso() {
							return actividad.getResources().getString(R.string.ponentes_mensaje_cargando);
						}
						
						// When loading failed no adapter is built; only a non-null list becomes
						// rows, each drawn with the ponentes_fila layout.
						@Override
						protected PonenteAdapter crearAdapter() {			
							// Cargar los ponentes desde el XML
							List<Ponente> listaPonentes = cargarPonentes();
							if (listaPonentes != null){
								return new PonenteAdapter(actividad, R.layout.ponentes_fila, listaPonentes);
							}
							return null;
						}
					};
		// Ejecutar la tarea para cargar los datos estaticos
		cargador.execute(); 
		
	}
	
	/**
	 * Cargar los ponentes; devuelve null si se produce un error
	 */
	private List<Ponente> cargarPonentes(){
		// The true flag makes this a timed Flurry event, as in the other logEvent calls here.
		FlurryAgent.logEvent("Cargando los ponentes",true);
		List<Ponente> listaPonentes = new ArrayList<Ponente>();
		try {
			// Cargar la lista de ponentes
			listaPonentes = LectorDePonentesDesdeXML.cargar();
			// Sorting relies on the natural ordering of Ponente; if the reader returned null the
			// sort throws, and the catch below turns that into a null result.
			Collections.sort(listaPonentes);
		} catch (Exception excepcion) {
			Log.e("Se ha producido un error al leer los ponentes",excepcion.toString());
			Map<String,String> params = new HashMap<String,String>();
   		 	params.put("Excepcion", excepcion.toString());
   		 	FlurryAgent.logEvent("Se ha producido un error al leer los ponentes",params,true);
			// Null signals failure to both callers, so crearAdapter then returns no adapter.
			return null;
		}
		return listaPonentes;
	}
	
	/**
	 * Acción de ir al detalle de un ponente
	 */
	@Override
	protected void onListItemClick(ListView lista, View view, int posicion, long id) {
		super.onListItemClick(lista, view, posicion, id);
		try {
			PonenteAdapter adapter = (PonenteAdapter) getListAdapter();
			// The adapter index is one less than the list position, so position 1 reads item 0; a
			// lookup that throws, for example at position 0, is caught below and only logged.
			Ponente ponente = adapter.getItem(posicion-1);
			if(ponente != null){
				Map<String,String> params = new HashMap<String,String>();
	   		 	params.put("ponente", ponente.getNombre());
	   		 	FlurryAgent.logEvent("Entramos al detalle del ponente",params,true);
				Intent intent = new Intent(this, PonenteActivity.class);
				// The whole Ponente goes into the extra, so it must be storable in an Intent as
				// Parcelable or Serializable.
				intent.putExtra("ponente", ponente);					
				// Started for a result so onActivityResult can close this list when the detail
				// screen ends with RESULT_OK.
				startActivityForResult(intent, DETALLE_PONENTE);
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		} catch (Exception excepcion) {
			Log.e("Se ha producido un error al ir al detalle del ponente ",excepcion.toString());
			Map<String,String> params = new HashMap<String,String>();
   		 	params.put("Excepcion", excepcion.toString());
   		 	FlurryAgent.logEvent("Se ha producido un error al ir al detalle del ponente",params,true);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK for the detail request finishes this activity; a cancelled result or
		// another request code leaves the list open.
		switch (resultCode) {
		case Activity.RESULT_OK :
			switch (requestCode) {
			case DETALLE_PONENTE :
				finish();				
				break;
			}
			break;
		}
	}
	
}

/*
 * Shows the event programme as a list. onCreate wires pull-to-refresh and an initial asynchronous
 * load, and both read through cargarPonencias, which parses the talks from XML, sorts them and
 * inserts a date header row before the first talk of each calendar day. Header rows are Ponencia
 * objects marked with fijarQueEsUnaFechaDelPrograma and titled with the formatted day, so the
 * adapter receives one mixed list. Tapping a talk that has a speaker opens that speaker's detail
 * screen, and a RESULT_OK from it closes this screen too. Loads, refreshes, taps and errors are
 * logged to Flurry.
 */
package com.gallemex.tedxsantantoni.actividad.programa;

import android.annotation.SuppressLint;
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
import com.gallemex.tedxsantantoni.actividad.ponentes.PonenteActivity;
import com.gallemex.tedxsantantoni.adapter.programa.PonenciaAdapter;
import com.gallemex.tedxsantantoni.modelo.programa.Ponencia;
import com.gallemex.tedxsantantoni.xml.programa.LectorDePonenciasDesdeXML;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProgramaActivity extends AbstractMenuListActivity {

	/**
	 * Request code shared with onActivityResult; the screen it opens is the speaker detail, not a
	 * talk detail.
	 */
	private static final int DETALLE_PONENTE = 0;
	
	/**
	 * Holds this activity so the anonymous listener and loader can reach it, since inside them
	 * this names the anonymous instance.
	 */
	private AbstractMenuListActivity actividad;

	@Override
	protected int obtenerVista() {
		return R.layout.programa;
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
		// The cast requires the programa layout to use a ListaConRefresco as its list view, or it
		// throws a ClassCastException.
		ListaConRefresco listaConRefresco = (ListaConRefresco) getListView();

		listaConRefresco.setOnRefreshListener(new ListaConRefresco.OnRefreshListener() {
			public void onRefresh() {
				// Definir la tarea asincrona para cargar nuevas ponencias
				AbstractTareaParaCargarNuevosElementos <PonenciaAdapter, Ponencia> tarea = new AbstractTareaParaCargarNuevosElementos <PonenciaAdapter, Ponencia> (actividad) {
							// A refresh gets the same list with date headers as the first load, or
							// null after a read error.
							@Override
							protected List<Ponencia> cargarDatos() {
								FlurryAgent.logEvent("Refrescando las ponencias",true);
								return cargarPonencias();
							}
						};
				// Ejecutar la tarea para cargar nuevas ponencias
				tarea.execute();
			}
		});
		
		// Cargador de datos
		CargadorAsincronoDeDatos <PonenciaAdapter, Ponencia> cargador = new CargadorAsincronoDeDatos <PonenciaAdapter, Ponencia> (this) {
						@Override
						protected int obtenerTituloDeLaBarraDeProgreso() {
							return R.string.programa_titulo;
						}
						
						@Override
						protected String obtenerMensajeDeLaBarraDeProgreso() {
							return actividad.getResources().getString(R.string.programa_mensaje_cargando);
						}
						
						// Talks and header rows both use the ponencia row layout; a null list
						// yields no adapter.
						@Override
						protected PonenciaAdapter crearAdapter() {			
							// Cargar las ponencias desde el XML
							List<Ponencia> listaPonencias = cargarPonencias();
							if (listaPonencias != null){
								return new PonenciaAdapter(actividad, R.layout.ponencia, listaPonencias);
							}
							return null;
						}
					};
		// Ejecutar la tarea para cargar los datos estaticos
		cargador.execute(); 
		
	}
	
	/**
	 * Cargar las ponencias, insertando antes de las de cada día una cabecera con la fecha;
	 * devuelve null si se produce un error
	 */
	@SuppressLint("SimpleDateFormat")
	private List<Ponencia> cargarPonencias(){
		FlurryAgent.logEvent("Cargando las ponencias",true);
		// Stays empty when the reader returns null or no talks, so in that case the method returns
		// an empty list rather than null.
		List<Ponencia> listaPonencias = new ArrayList<Ponencia>();
		try {
			// Cargar la lista de ponencias
			List<Ponencia> ponencias = LectorDePonenciasDesdeXML.cargar();
			if (ponencias != null && !ponencias.isEmpty()){				
				// Headers depend on this order: the loop compares each talk only with the last day
				// that got a header, so talks of one day must be adjacent after sorting or that
				// day gets a second header.
				Collections.sort(ponencias);
				
				// The pattern gives the weekday name, a two-digit day, a literal de and the month
				// name, in the device's default locale.
				SimpleDateFormat titularSDF = new SimpleDateFormat("EEEE dd 'de' MMMM");
				
				Calendar ultimoDia = Calendar.getInstance();
				// Seeds the previous day with a year far before any talk, so the first talk always
				// fails the same-day test and gets a header.
				ultimoDia.set(1900, 1, 1);
				Calendar diaDeLaPonencia = Calendar.getInstance();
				for(Ponencia ponencia : ponencias){					
					diaDeLaPonencia.setTime(ponencia.getFechaDeInicio());
					// Same day means equal year and equal day of year; comparing only DAY_OF_YEAR
					// would merge the same date in different years.
					boolean elMismoDia = ultimoDia.get(Calendar.YEAR) == diaDeLaPonencia.get(Calendar.YEAR) && ultimoDia.get(Calendar.DAY_OF_YEAR) == diaDeLaPonencia.get(Calendar.DAY_OF_YEAR);
					// Example: talks at 10:00 and 12:00 on one day and at 9:00 the next produce
					// header, talk, talk, header, talk.
					if(!elMismoDia){
						Ponencia tmp = new Ponencia();
						tmp.fijarQueEsUnaFechaDelPrograma();
						tmp.setTitulo(titularSDF.format(ponencia.getFechaDeInicio()));
						listaPonencias.add(tmp);
						// The marker advances only when a header is added, so it stays on the
						// current day for that day's remaining talks.
						ultimoDia.setTime(ponencia.getFechaDeInicio());
					}
					listaPonencias.add(ponencia);
				}
			}
		} catch (Exception excepcion) {
			Log.e("Se ha producido un error al leer las ponencias",excepcion.toString());
			Map<String,String> params = new HashMap<String,String>();
   		 	params.put("Excepcion", excepcion.toString());
   		 	FlurryAgent.logEvent("Se ha producido un error al leer las ponencias",params,true);
			// Any exception, such as a talk with no start date making setTime throw, discards the
			// partial list and returns null.
			return null;
		}
		return listaPonencias;
	}
	
	/**
	 * Acción de ir al detalle del ponente de una ponencia
	 */
	@Override
	protected void onListItemClick(ListView lista, View view, int posicion, long id) {
		super.onListItemClick(lista, view, posicion, id);
		try {
			PonenciaAdapter adapter = (PonenciaAdapter) getListAdapter();
			// The adapter index is the list position minus one; a failing lookup is caught below
			// and only logged.
			Ponencia ponencia = adapter.getItem(posicion-1);	
			// Rows without a speaker are ignored, so a tap on them does nothing.
			if(ponencia != null && ponencia.getPonente() != null){
				Map<String,String> params = new HashMap<String,String>();
	   		 	params.put("ponencia", ponencia.getTitulo());
	   		 	FlurryAgent.logEvent("Entramos al detalle de la ponencia",params,true);
	   		 	Map<String,String> params2 = new HashMap<String,String>();
	   		 	params2.put("ponente", ponencia.getPonente().getNombre());
	   		 	FlurryAgent.logEvent("Entramos al detalle del ponente",params2,true);
				Intent intent = new Intent(this, PonenteActivity.class);
				// Passes the talk's speaker, not the talk itself, so the detail screen shows the
				// person.
				intent.putExtra("ponente", ponencia.getPonente());					
				startActivityForResult(intent, DETALLE_PONENTE);
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		} catch (Exception excepcion) {
			Log.e("Se ha producido un error al ir al detalle de la ponencia ",excepcion.toString());
			Map<String,String> params = new HashMap<String,String>();
   		 	params.put("Excepcion", excepcion.toString());
   		 	FlurryAgent.logEvent("Se ha producido un error al ir al detalle de la ponencia",params,true);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK for the detail request closes this screen; anything else keeps it open.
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

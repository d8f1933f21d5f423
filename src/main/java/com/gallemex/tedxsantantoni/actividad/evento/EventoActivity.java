/*
 * Runs an event screen with three tabs, each made of a label and a panel, plus buttons that open a
 * map, prefill a calendar event or jump to the programme screen. The three ver handlers call the
 * private show and hide helpers so that exactly one panel is visible, and those helpers depend on
 * the view fields that onCreate looks up first. Every action closes the menu and sends an
 * analytics event before doing its work.
 */
package com.gallemex.tedxsantantoni.actividad.evento;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.gallemex.tedxsantantoni.R;
import com.gallemex.tedxsantantoni.actividad.AbstractMenuActivity;
import com.gallemex.tedxsantantoni.actividad.programa.ProgramaActivity;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventoActivity extends AbstractMenuActivity {

	/**
	 * Each tab is a label and panel pair; these fields stay null until onCreate finds them, so the
	 * show and hide helpers must not run before that.
	 */
	private TextView pestanhaDeQue;
	private LinearLayout panelDeQue;

	private TextView pestanhaDeDonde;
	private LinearLayout panelDeDonde;

	private TextView pestanhaDeCuando;
	private LinearLayout panelDeCuando;

	@Override
	protected int obtenerVista() {
		return R.layout.evento;
	}

	@Override
	protected int obtenerIdDeLaVistaPrincipal() {
		return R.id.vista_principal;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		pestanhaDeQue = (TextView) findViewById(R.id.pestanha_que);
		panelDeQue = (LinearLayout) findViewById(R.id.panel_que);

		pestanhaDeDonde = (TextView) findViewById(R.id.pestanha_donde);
		panelDeDonde = (LinearLayout) findViewById(R.id.panel_donde);

		pestanhaDeCuando = (TextView) findViewById(R.id.pestanha_cuando);
		panelDeCuando = (LinearLayout) findViewById(R.id.panel_cuando);

		// The screen opens on the QUE tab, and all three visibilities are set here rather than
		// left to the layout's defaults; this call also logs one tab-shown event.
		mostrarQue();
		ocultarDonde();
		ocultarCuando();
	}

	@Override
	protected List<Integer> obtenerElementosConSuPropioEvento() {
		// The parent's list is extended in place and returned, adding the three tab labels and the
		// map, calendar and programme buttons to it.
		List<Integer> elementosConSuPropioEvento = super.obtenerElementosConSuPropioEvento();
		elementosConSuPropioEvento.add(R.id.pestanha_que);
		elementosConSuPropioEvento.add(R.id.pestanha_donde);
		elementosConSuPropioEvento.add(R.id.pestanha_cuando);
		elementosConSuPropioEvento.add(R.id.evento_donde_boton_ver_en_el_mapa);
		elementosConSuPropioEvento.add(R.id.evento_cuando_boton_calendario);
		elementosConSuPropioEvento.add(R.id.evento_cuando_boton_programa);
		return elementosConSuPropioEvento;
	}

	/**
	 * Each ver handler shows its own tab and hides the other two, so whichever tab was active
	 * before, only one panel ends up visible.
	 */
	public void verQue(View vista) {
		mostrarQue();
		ocultarDonde();
		ocultarCuando();
    	menu.ocultarElMenu();
	}

	public void verDonde(View vista) {
		ocultarQue();
		mostrarDonde();
		ocultarCuando();
    	menu.ocultarElMenu();
	}

	public void verCuando(View vista) {
		ocultarQue();
		ocultarDonde();
		mostrarCuando();
    	menu.ocultarElMenu();
	}
	
	/**
	 * The request codes only tag the launched activity; onActivityResult does not read them.
	 */
	private static final int CODIGO_MAPA = 2;
	// Coordenadas para la ubicación en el mapa
	private static final String UBICACION_PARA_EL_MAPA = "geo:38.9833,1.3003852?q=Carrer Cervantes, 25, Sant Antoni de Portmany (TEDx Sant Antoni)";
	
	
	public void mostrarElMapa(View vista) {
		Map<String,String> mapa = new HashMap<String, String>();
		mapa.put("accion", "Ver en el mapa");
		FlurryAgent.logEvent("Ejecutamos una acción desde el EVENTO", mapa, true);

    	menu.ocultarElMenu();

		// If no installed app can handle the geo URI, starting it throws, and the catch logs the
		// failure to logcat and analytics so the screen stays open.
		try {
			Uri uri = Uri.parse(UBICACION_PARA_EL_MAPA);  

			/* 
			 * Lanza la acción de mostrar el mapa. Este evento tiene que devolver el código
			 * de actividad CODIGO_MAPA 
			 */
			startActivityForResult(new Intent(Intent.ACTION_VIEW, uri), CODIGO_MAPA);
			// The fade runs when leaving here, and onActivityResult applies it again when the user
			// comes back.
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out); 
		} catch (Exception excepcion) {
			Log.e("Se ha producido un error al ir a mostrar el mapa ", excepcion.toString());
			Map<String,String> mapaError = new HashMap<String, String>();
			mapaError.put("Excepcion", excepcion.toString());
			FlurryAgent.logEvent("Se ha producido un error al ir a mostrar el mapa", mapaError, true);
		}
	}
	
	private static final int CODIGO_CALENDARIO = 1;
	
	public void anhadirAlCalendario(View vista) {
		Map<String,String> mapa = new HashMap<String, String>();
		mapa.put("accion", "Añadir al calendario");
		FlurryAgent.logEvent("Ejecutamos una acción desde el EVENTO", mapa, true);

    	menu.ocultarElMenu();

		try {
			/* Fecha del dia del EVENTO */
			Calendar inicio_del_evento = Calendar.getInstance();
			// Calendar months are zero-based, so the month argument is one less than the calendar
			// month; set keeps the time of day taken from getInstance, and allDay lets the
			// calendar app ignore it.
			inicio_del_evento.set(2013, 4, 4);
			Calendar fin_del_evento = Calendar.getInstance();
			fin_del_evento.set(2013, 4, 4);

			Intent calendario = new Intent(Intent.ACTION_EDIT);

			calendario.setType("vnd.android.cursor.item/event");
			calendario.putExtra("title", "TEDx Sant Antoni");
			calendario.putExtra("beginTime", inicio_del_evento.getTimeInMillis());
			calendario.putExtra("allDay", true);
			calendario.putExtra("endTime", fin_del_evento.getTimeInMillis());
			calendario.putExtra("eventLocation", "Carrer Cervantes, 25, Sant Antoni de Portmany (Ibiza)");

			/* 
			 * Lanza la acción de crear un evento. Este evento tiene que devolver el código
			 * de actividad CODIGO_CALENDARIO 
			 */
			startActivityForResult(calendario, CODIGO_CALENDARIO);
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out); 
		} catch (Exception excepcion) {
			Log.e("Se ha producido un error al ir a añadir al calendario ", excepcion.toString());
			Map<String,String> mapaError = new HashMap<String, String>();
			mapaError.put("Excepcion", excepcion.toString());
			FlurryAgent.logEvent("Se ha producido un error al ir a añadir al calendario", mapaError, true);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}

	public void verElPrograma(View vista) {
    	menu.ocultarElMenu();

    	Map<String,String> mapa = new HashMap<String, String>();
		mapa.put("accion", "Ir al PROGRAMA");
		FlurryAgent.logEvent("Ejecutamos una acción desde el EVENTO", mapa, true);

		Intent intent = new Intent(EventoActivity.this, ProgramaActivity.class);
		startActivity(intent);
		// Finishing after the start removes this screen from the back stack, so Back from the
		// programme screen does not return here.
		finish();

		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}

	/**
	 * Only the show helpers log an analytics event, so each tab switch records one event named
	 * after the tab that was opened.
	 */
	private void mostrarQue() {
		Map<String,String> mapa = new HashMap<String, String>();
		mapa.put("pestanha", "QUE");
		FlurryAgent.logEvent("Mostrar pestaña del EVENTO", mapa, true);

		mostrar(pestanhaDeQue, panelDeQue);
	}

	private void ocultarQue() {
		ocultar(pestanhaDeQue, panelDeQue);
	}

	private void mostrarDonde() {
		Map<String,String> mapa = new HashMap<String, String>();
		mapa.put("pestanha", "DONDE");
		FlurryAgent.logEvent("Mostrar pestaña del EVENTO", mapa, true);

		mostrar(pestanhaDeDonde, panelDeDonde);
	}

	private void ocultarDonde() {
		ocultar(pestanhaDeDonde, panelDeDonde);
	}

	private void mostrarCuando() {
		Map<String,String> mapa = new HashMap<String, String>();
		mapa.put("pestanha", "CUANDO");
		FlurryAgent.logEvent("Mostrar pestaña del EVENTO", mapa, true);

		mostrar(pestanhaDeCuando, panelDeCuando);
	}

	private void ocultarCuando() {
		ocultar(pestanhaDeCuando, panelDeCuando);
	}

	/**
	 * The active tab gets the highlighted drawable, while ocultar sets GONE rather than INVISIBLE,
	 * so hidden panels take up no layout space.
	 */
	private static void mostrar(TextView pestanha, LinearLayout panel) {
		pestanha.setBackgroundResource(R.drawable.bg_tab_active);
		panel.setVisibility(LinearLayout.VISIBLE);
	}

	private static void ocultar(TextView pestanha, LinearLayout panel) {
		pestanha.setBackgroundResource(R.color.pestanha_deseleccionada);
		panel.setVisibility(LinearLayout.GONE);
	}

}

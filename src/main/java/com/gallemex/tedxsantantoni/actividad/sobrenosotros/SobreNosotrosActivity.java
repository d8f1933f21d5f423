/*
 * Shows an about-us screen with two tabs, team and partners, and keeps exactly one tab's panel
 * visible at a time. The public methods with a single View parameter have the shape Android uses
 * for layout onClick handlers. A tab switch logs the chosen tab to Flurry, styles that tab as
 * active and shows its panel, then greys out the other tab and removes its panel from the layout.
 * Each partner handler logs the partner's name and passes a fixed web address to abrir, which
 * hides the menu and opens a browser. When the user comes back, onActivityResult hides the menu
 * again and replays the fade.
 */
package com.gallemex.tedxsantantoni.actividad.sobrenosotros;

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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SobreNosotrosActivity extends AbstractMenuActivity {

	/**
	 * The four views are looked up once in onCreate, so the tab helpers below must not run before
	 * it.
	 */
	private TextView pestanhaDeEquipo;
	private LinearLayout panelDelEquipo;
	private TextView pestanhaDePartners;
	private LinearLayout panelDeLosPartners;

	@Override
	protected int obtenerVista() {
		return R.layout.sobre_nosotros;
	}

	@Override
	protected int obtenerIdDeLaVistaPrincipal() {
		return R.id.vista_principal;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pestanhaDeEquipo = (TextView) findViewById(R.id.pestanha_equipo);
		panelDelEquipo = (LinearLayout) findViewById(R.id.panel_equipo);
		pestanhaDePartners = (TextView) findViewById(R.id.pestanha_partners);
		panelDeLosPartners = (LinearLayout) findViewById(R.id.panel_partners);
		// Both calls are needed because visibility is set explicitly here rather than left to the
		// layout. This also logs a team-tab event each time the activity is created.
		mostrarEquipo();
		ocultarPartners();
	}

	@Override
	protected List<Integer> obtenerElementosConSuPropioEvento() {
		// Adds both tab ids to the list the superclass builds.
		List<Integer> elementosConSuPropioEvento = super.obtenerElementosConSuPropioEvento();
		// pestañas
		elementosConSuPropioEvento.add(R.id.pestanha_equipo);
		elementosConSuPropioEvento.add(R.id.pestanha_partners);
		return elementosConSuPropioEvento;
	}

	/**
	 * Shows the team panel before hiding the partners panel, then closes the menu so the tab
	 * content is not covered.
	 */
	public void verEquipo(View view) {
		mostrarEquipo();
		ocultarPartners();
		menu.ocultarElMenu();
	}

	public void verPartners(View view) {
		mostrarPartners();
		ocultarEquipo();
		menu.ocultarElMenu();
	}

	private void mostrarEquipo() {
		Map<String, String> pestanha = new HashMap<String, String>();
		pestanha.put("pestanha", "EQUIPO");
		// The trailing true makes this a timed Flurry event. The same event name is used for both
		// tabs, and only the "pestanha" parameter tells them apart.
		FlurryAgent.logEvent("Mostrar pesta\u00f1a del SOBRE NOSOTROS", pestanha, true);
		mostrar(pestanhaDeEquipo, panelDelEquipo);
	}

	private void ocultarEquipo() {
		ocultar(pestanhaDeEquipo, panelDelEquipo);
	}

	private void mostrarPartners() {
		Map<String, String> pestanha = new HashMap<String, String>();
		pestanha.put("pestanha", "PARTNERS");
		FlurryAgent.logEvent("Mostrar pesta\u00f1a del SOBRE NOSOTROS", pestanha, true);
		mostrar(pestanhaDePartners, panelDeLosPartners);
	}

	private void ocultarPartners() {
		ocultar(pestanhaDePartners, panelDeLosPartners);
	}

	private static void mostrar(TextView pestanha, LinearLayout panel) {
		// The active tab gets a drawable background, while ocultar uses a plain colour resource.
		pestanha.setBackgroundResource(R.drawable.bg_tab_active);
		panel.setVisibility(View.VISIBLE);
	}

	private static void ocultar(TextView pestanha, LinearLayout panel) {
		pestanha.setBackgroundResource(R.color.pestanha_deseleccionada);
		// GONE frees the hidden panel's space, so the visible panel takes the whole area.
		panel.setVisibility(View.GONE);
	}

	/**
	 * Every partner handler follows this pattern: build a one-entry map with the partner's label,
	 * log it under a shared event name, then open that partner's address.
	 */
	public void abrirVueling(View boton) {
		Map<String, String> partner = new HashMap<String, String>();
		partner.put("partner", "VUELING");
		FlurryAgent.logEvent("Ir al enlace de un PARTNER", partner, true);
		abrir("http://www.vueling.com/es/");
	}

	public void abrirAyuntamiento(View boton) {
		Map<String, String> partner = new HashMap<String, String>();
		partner.put("partner", "AYUNTAMIENTO");
		FlurryAgent.logEvent("Ir al enlace de un PARTNER", partner, true);
		abrir("http://www.santantoni.net/");
	}

	public void abrirKoliseo(View boton) {
		Map<String, String> partner = new HashMap<String, String>();
		partner.put("partner", "KOLISEO");
		FlurryAgent.logEvent("Ir al enlace de un PARTNER", partner, true);
		abrir("https://www.koliseo.com/");
	}

	public void abrirGallemex(View boton) {
		Map<String, String> partner = new HashMap<String, String>();
		partner.put("partner", "DESARROLLADORA");
		FlurryAgent.logEvent("Ir al enlace de un PARTNER", partner, true);
		abrir("http://desarrolladora.example/");
	}

	public void abrirHotelPuchet(View boton) {
		Map<String, String> partner = new HashMap<String, String>();
		partner.put("partner", "HOTEL PUCHET");
		FlurryAgent.logEvent("Ir al enlace de un PARTNER", partner, true);
		abrir("http://www.hotelpuchet.com/");
	}

	public void abrirVillaMercedes(View boton) {
		Map<String, String> partner = new HashMap<String, String>();
		partner.put("partner", "VILLA MERCEDES");
		FlurryAgent.logEvent("Ir al enlace de un PARTNER", partner, true);
		abrir("http://www.villamercedesibiza.com/");
	}

	public void abrirRitmoCars(View boton) {
		Map<String, String> partner = new HashMap<String, String>();
		partner.put("partner", "RITMO CARS");
		FlurryAgent.logEvent("Ir al enlace de un PARTNER", partner, true);
		abrir("http://www.ritmocars.com/alquiler-coche/ibiza/");
	}

	public void abrirSonitec(View boton) {
		Map<String, String> partner = new HashMap<String, String>();
		partner.put("partner", "SONITEC");
		FlurryAgent.logEvent("Ir al enlace de un PARTNER", partner, true);
		abrir("http://sonitecibiza.com/");
	}

	public void abrirBk(View boton) {
		Map<String, String> partner = new HashMap<String, String>();
		partner.put("partner", "BK");
		FlurryAgent.logEvent("Ir al enlace de un PARTNER", partner, true);
		abrir("http://www.bkrentacar.net/");
	}

	public void abrirLogitech(View boton) {
		Map<String, String> partner = new HashMap<String, String>();
		partner.put("partner", "LOGITECH");
		FlurryAgent.logEvent("Ir al enlace de un PARTNER", partner, true);
		abrir("http://www.logitech.com/es-es");
	}

	public void abrirLuzMenu(View boton) {
		Map<String, String> partner = new HashMap<String, String>();
		partner.put("partner", "LUZ MENU");
		FlurryAgent.logEvent("Ir al enlace de un PARTNER", partner, true);
		abrir("http://www.luzmenu.com/");
	}

	/**
	 * The menu is hidden before launching so it is already closed when the user returns.
	 */
	private void abrir(final String url) {
		menu.ocultarElMenu();
		final Intent intent;
		try {
			// Any exception while building or launching the intent, for example when no app can
			// handle the address, is caught. It is logged to logcat and to Flurry, and the user
			// stays on this screen.
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			// Request code 1 makes Android call onActivityResult when the user comes back from the
			// browser.
			startActivityForResult(intent, 1);
			// Called right after startActivity so the fade replaces the default transition.
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		} catch (final Exception excepcion) {
			Log.e("Se ha producido un error al abrir un partner en el navegador ", excepcion.toString());
			Map<String, String> error = new HashMap<String, String>();
			error.put("Excepcion", excepcion.toString());
			FlurryAgent.logEvent("Se ha producido un error al abrir un partner en el navegador", error, true);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		menu.ocultarElMenu();
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}
}

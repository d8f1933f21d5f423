/*
 * Robolectric tests of the event and about-us sections. They check that each tab marks itself and
 * shows only its own panel. On the event screen, the map button sends a geo intent and the
 * calendar button an edit-event intent, both leaving the screen open, while the program button
 * opens the program and finishes the screen. On the about-us screen, each partner button opens its
 * URL, and with no matching activity the click is logged as an error and nothing changes.
 */
package com.gallemex.tedxsantantoni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.gallemex.tedxsantantoni.actividad.evento.EventoActivity;
import com.gallemex.tedxsantantoni.actividad.programa.ProgramaActivity;
import com.gallemex.tedxsantantoni.actividad.sobrenosotros.SobreNosotrosActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The event's tabs and buttons, and the about-us tabs and partner links.
 */
@RunWith(RobolectricTestRunner.class)
public class EventoYSobreNosotrosTest {

	/**
	 * Expected partner URLs in the order their buttons appear in the panel; the number of buttons
	 * must match as well.
	 */
	private static final String[] PARTNERS = { "http://www.vueling.com/es/", "http://www.santantoni.net/", "https://www.koliseo.com/",
			"http://desarrolladora.example/", "http://www.hotelpuchet.com/", "http://www.villamercedesibiza.com/",
			"http://www.ritmocars.com/alquiler-coche/ibiza/", "http://sonitecibiza.com/", "http://www.bkrentacar.net/",
			"http://www.logitech.com/es-es", "http://www.luzmenu.com/" };

	/**
	 * Runs before every test in this class.
	 */
	@Before
	public void retenerLasTareas() {
		Pruebas.retenerLasTareas();
	}

	/**
	 * Only the active tab is marked and only its panel shows.
	 */
	private static void comprobarPestanhas(View vista, int[] pestanhas, int[] paneles, int activa) {
		// The active tab must be built from the bg_tab_active drawable and the others from the
		// pestanha_deseleccionada colour. Its panel must be VISIBLE and the rest GONE, not just
		// INVISIBLE.
		for (int i = 0; i < pestanhas.length; i++) {
			View pestanha = vista.findViewById(pestanhas[i]);
			assertEquals(i == activa ? R.drawable.bg_tab_active : R.color.pestanha_deseleccionada,
					shadowOf(pestanha.getBackground()).getCreatedFromResId());
			assertEquals(i == activa ? View.VISIBLE : View.GONE, vista.findViewById(paneles[i]).getVisibility());
		}
	}

	@Test
	public void elEventoAbreEnQueYCadaPestanhaMuestraSuPanelYSeMarca() {
		// Indexes 1 and 5 match the positions of "El evento" and "Sobre nosotros" in the menu list
		// counted from 0, as listed in ArranqueTest.
		EventoActivity evento = Pruebas.abrirSeccion(1, EventoActivity.class).get();
		View vista = evento.getWindow().getDecorView();
		int[] pestanhas = { R.id.pestanha_que, R.id.pestanha_donde, R.id.pestanha_cuando };
		int[] paneles = { R.id.panel_que, R.id.panel_donde, R.id.panel_cuando };
		comprobarPestanhas(vista, pestanhas, paneles, 0);
		// Clicks Donde, then Cuando, then Que again, so returning to the first tab is also
		// checked.
		for (int activa : new int[] { 1, 2, 0 }) {
			vista.findViewById(pestanhas[activa]).performClick();
			comprobarPestanhas(vista, pestanhas, paneles, activa);
		}
	}

	@Test
	public void dondeAbreElMapaYCuandoElCalendarioYElPrograma() {
		EventoActivity evento = Pruebas.abrirSeccion(1, EventoActivity.class).get();
		evento.findViewById(R.id.pestanha_donde).performClick();
		evento.findViewById(R.id.evento_donde_boton_ver_en_el_mapa).performClick();
		Intent mapa = shadowOf(evento).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, mapa.getAction());
		// The geo URI is compared as an exact string, coordinates and query spaces included.
		assertEquals("geo:38.9833,1.3003852?q=Carrer Cervantes, 25, Sant Antoni de Portmany (TEDx Sant Antoni)",
				mapa.getData().toString());

		evento.findViewById(R.id.pestanha_cuando).performClick();
		evento.findViewById(R.id.evento_cuando_boton_calendario).performClick();
		Intent calendario = shadowOf(evento).getNextStartedActivity();
		assertEquals(Intent.ACTION_EDIT, calendario.getAction());
		assertEquals("vnd.android.cursor.item/event", calendario.getType());
		assertEquals("TEDx Sant Antoni", calendario.getStringExtra("title"));
		assertTrue(calendario.getBooleanExtra("allDay", false));
		assertEquals("Carrer Cervantes, 25, Sant Antoni de Portmany (Ibiza)", calendario.getStringExtra("eventLocation"));
		// The start instant is read in the JVM's default time zone.
		Calendar inicio = Calendar.getInstance();
		inicio.setTimeInMillis(calendario.getLongExtra("beginTime", 0));
		assertEquals(2013, inicio.get(Calendar.YEAR));
		// Calendar.MONTH counts from 0, so 4 is the fifth month.
		assertEquals(4, inicio.get(Calendar.MONTH));
		assertEquals(4, inicio.get(Calendar.DAY_OF_MONTH));
		// Adding to the calendar leaves the event screen open, unlike the program button below.
		assertFalse(evento.isFinishing());

		evento.findViewById(R.id.evento_cuando_boton_programa).performClick();
		assertEquals(ProgramaActivity.class.getName(), shadowOf(evento).getNextStartedActivity().getComponent().getClassName());
		assertTrue(evento.isFinishing());
	}

	@Test
	public void sobreNosotrosAbreEnEquipoYPartnersMuestraSuPanel() {
		SobreNosotrosActivity sobreNosotros = Pruebas.abrirSeccion(5, SobreNosotrosActivity.class).get();
		View vista = sobreNosotros.getWindow().getDecorView();
		int[] pestanhas = { R.id.pestanha_equipo, R.id.pestanha_partners };
		int[] paneles = { R.id.panel_equipo, R.id.panel_partners };
		comprobarPestanhas(vista, pestanhas, paneles, 0);
		vista.findViewById(R.id.pestanha_partners).performClick();
		comprobarPestanhas(vista, pestanhas, paneles, 1);
	}

	/**
	 * Collects only direct Button children, in view order; buttons nested inside other groups are
	 * not found.
	 */
	private static List<Button> botonesDePartners(SobreNosotrosActivity sobreNosotros) {
		ViewGroup panel = (ViewGroup) sobreNosotros.findViewById(R.id.panel_partners);
		List<Button> botones = new ArrayList<Button>();
		for (int i = 0; i < panel.getChildCount(); i++) {
			if (panel.getChildAt(i) instanceof Button) {
				botones.add((Button) panel.getChildAt(i));
			}
		}
		return botones;
	}

	@Test
	public void cadaPartnerAbreSuDireccion() {
		SobreNosotrosActivity sobreNosotros = Pruebas.abrirSeccion(5, SobreNosotrosActivity.class).get();
		sobreNosotros.findViewById(R.id.pestanha_partners).performClick();
		List<Button> botones = botonesDePartners(sobreNosotros);
		assertEquals(PARTNERS.length, botones.size());
		for (int i = 0; i < PARTNERS.length; i++) {
			// getNextStartedActivity removes the intent it returns, so each pass sees only the
			// intent from its own click.
			botones.get(i).performClick();
			Intent enlace = shadowOf(sobreNosotros).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, enlace.getAction());
			assertEquals(Uri.parse(PARTNERS[i]), enlace.getData());
		}
	}

	@Test
	public void sinNavegadorElPartnerQueNoSeAbreSeAnotaYLaPantallaSeQueda() {
		SobreNosotrosActivity sobreNosotros = Pruebas.abrirSeccion(5, SobreNosotrosActivity.class).get();
		// With this set, Robolectric makes startActivity throw ActivityNotFoundException when no
		// activity resolves the intent, as with no browser installed.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		sobreNosotros.findViewById(R.id.pestanha_partners).performClick();
		botonesDePartners(sobreNosotros).get(0).performClick();
		// Nothing was started, the screen stays open, and an ERROR log entry must name the
		// exception, so the click's handler catches and logs it.
		assertNull(shadowOf(sobreNosotros).getNextStartedActivity());
		assertFalse(sobreNosotros.isFinishing());
		assertTrue(ShadowLog.getLogs().stream().anyMatch(
				entrada -> entrada.type == Log.ERROR && entrada.msg.contains("ActivityNotFoundException")));
	}
}

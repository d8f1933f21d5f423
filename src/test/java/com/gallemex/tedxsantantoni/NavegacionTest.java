/*
 * Drives the app's navigation under Robolectric. Each test opens the main menu or a section
 * through Pruebas, then taps rows, the header's menu button or the Back key. It then reads the
 * next started intent, the floating list's visibility or the latest dialog. SECCIONES fixes the
 * order of rows that both the main menu and the floating menu are checked against. The @Before
 * method parks the loads that list sections start in a paused executor, so no server is reached,
 * and every test builds its own activities.
 */
package com.gallemex.tedxsantantoni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.gallemex.framework.componente.Menu;
import com.gallemex.tedxsantantoni.actividad.endirecto.EnDirectoActivity;
import com.gallemex.tedxsantantoni.actividad.evento.EventoActivity;
import com.gallemex.tedxsantantoni.actividad.menu.MenuActivity;
import com.gallemex.tedxsantantoni.actividad.noticias.NoticiasActivity;
import com.gallemex.tedxsantantoni.actividad.ponentes.PonentesActivity;
import com.gallemex.tedxsantantoni.actividad.programa.ProgramaActivity;
import com.gallemex.tedxsantantoni.actividad.reflejodeti.ReflejoDeTiActivity;
import com.gallemex.tedxsantantoni.actividad.sobrenosotros.SobreNosotrosActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Main menu, floating menu, Back and exit.
 */
@RunWith(RobolectricTestRunner.class)
public class NavegacionTest {

	/**
	 * Index i must be the activity that row i of both menus opens: row 4 is NoticiasActivity,
	 * which is also what abrirSeccion(4, NoticiasActivity.class) in other tests relies on.
	 * Reordering either menu means reordering this array.
	 */
	private static final Class<?>[] SECCIONES = { EnDirectoActivity.class, EventoActivity.class, ProgramaActivity.class,
			PonentesActivity.class, NoticiasActivity.class, SobreNosotrosActivity.class, ReflejoDeTiActivity.class };

	@Before
	public void retenerLasTareas() {
		// The list sections start their loads; no server is needed for navigation.
		Pruebas.retenerLasTareas();
	}

	@Test
	public void cadaFilaDelMenuPrincipalAbreSuSeccionYElMenuSeQueda() {
		MenuActivity menu = Pruebas.abrirElMenuPrincipal().get();
		for (int fila = 0; fila < SECCIONES.length; fila++) {
			// getNextStartedActivity removes the intent it returns, so each pass of the loop reads
			// only the intent fired by its own row.
			shadowOf(menu.getListView()).performItemClick(fila);
			assertEquals(SECCIONES[fila].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		}
		// Unlike the floating menu, which finishes the current section (checked in the next test),
		// the main menu stays under the section it opened.
		assertFalse(menu.isFinishing());
	}

	@Test
	public void elMenuFlotanteSeMuestraSeOcultaYAbreCadaSeccionEnLugarDeLaActual() {
		for (int opcion = 0; opcion < SECCIONES.length; opcion++) {
			// A fresh section is needed on every pass because tapping an option finishes the
			// activity, so one instance cannot serve the next option.
			EventoActivity evento = Pruebas.abrirSeccion(1, EventoActivity.class).get();
			ListView opciones = (ListView) evento.findViewById(R.id.menu_flotante_lista);
			// The floating list starts hidden and only the header's menu button shows it.
			assertEquals(View.GONE, opciones.getVisibility());
			Pruebas.botonDelMenu(evento).performClick();
			assertEquals(View.VISIBLE, opciones.getVisibility());

			// Seven options, the same count and order as SECCIONES.
			assertEquals(7, opciones.getAdapter().getCount());
			// getView with a null convertView inflates row opcion afresh, so its text comes
			// straight from the menu's adapter.
			TextView texto = (TextView) opciones.getAdapter().getView(opcion, null, opciones).findViewById(R.id.menu_flotante_fila_texto);
			assertEquals(evento.getString(new int[] { R.string.menu_en_directo, R.string.menu_el_evento, R.string.menu_programa,
					R.string.menu_ponentes, R.string.menu_blog, R.string.menu_sobre_nosotros, R.string.menu_reflejo_de_ti }[opcion]),
					texto.getText().toString());

			// Tapping an option must open that section, finish this one in its place and hide the
			// list again.
			shadowOf(opciones).performItemClick(opcion);
			assertEquals(SECCIONES[opcion].getName(), shadowOf(evento).getNextStartedActivity().getComponent().getClassName());
			assertTrue(evento.isFinishing());
			assertEquals(View.GONE, opciones.getVisibility());
		}
	}

	@Test
	public void elBotonDelMenuPulsadoOtraVezUnToqueFueraOUnaFilaLoOcultan() {
		// The button toggles the list, a touch on the content hides it, and so does a row tap in a
		// list section.
		EventoActivity evento = Pruebas.abrirSeccion(1, EventoActivity.class).get();
		ListView opciones = (ListView) evento.findViewById(R.id.menu_flotante_lista);
		Pruebas.botonDelMenu(evento).performClick();
		Pruebas.botonDelMenu(evento).performClick();
		assertEquals(View.GONE, opciones.getVisibility());

		Pruebas.botonDelMenu(evento).performClick();
		// An ACTION_DOWN at (5, 5) relative to the first child of panel_que, the content panel
		// whose touch listener hides the menu.
		MotionEvent toque = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, 5, 0);
		((ViewGroup) evento.findViewById(R.id.panel_que)).getChildAt(0).dispatchTouchEvent(toque);
		assertEquals(View.GONE, opciones.getVisibility());

		// The rows of a list section are made after the walk, so their tap hides it.
		NoticiasActivity noticias = Pruebas.abrirSeccion(4, NoticiasActivity.class).get();
		Pruebas.botonDelMenu(noticias).performClick();
		// Row 0 is tapped on the section's own list while the floating menu is open.
		shadowOf(noticias.getListView()).performItemClick(0);
		assertEquals(View.GONE, noticias.findViewById(R.id.menu_flotante_lista).getVisibility());
	}

	@Test
	public void otroMenuConOtrasOpcionesNoCambiaLasDeEste() {
		EventoActivity evento = Pruebas.abrirSeccion(1, EventoActivity.class).get();
		// A second Menu built on the same activity, whose option source is a layout with no
		// options, must leave this activity's own menu intact.
		Menu otro = new Menu(evento);
		otro.fijarElRecursoDelMenu(R.layout.menu_flotante, R.id.menu_flotante_lista);
		otro.inicializarLaVista();
		// An XML without options.
		otro.setXMLDesdeElQueCargarLasOpcionesDelMenu(R.layout.menu_flotante);
		Pruebas.botonDelMenu(evento).performClick();
		// Row 2 still opens ProgramaActivity, so the first menu's options were not replaced by the
		// second menu's empty ones.
		shadowOf((ListView) evento.findViewById(R.id.menu_flotante_lista)).performItemClick(2);
		assertEquals(ProgramaActivity.class.getName(), shadowOf(evento).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void lasVistasConSuPropioEventoNoOcultanElMenuAlTocarlas() {
		EventoActivity evento = Pruebas.abrirSeccion(1, EventoActivity.class).get();
		// Views that handle their own touches get no touch listener, so touching them never hides
		// the menu; only panel_que carries one.
		assertNull(shadowOf((View) evento.findViewById(R.id.pestanha_donde)).getOnTouchListener());
		assertNull(shadowOf((View) evento.findViewById(R.id.evento_cuando_boton_programa)).getOnTouchListener());
		assertNotNull(shadowOf((View) evento.findViewById(R.id.panel_que)).getOnTouchListener());
	}

	@Test
	public void atrasEnUnaSeccionLaCierraConElFundido() {
		EventoActivity evento = Pruebas.abrirSeccion(1, EventoActivity.class).get();
		// Marks the section as not the root of its task, as it is when the main menu started it.
		shadowOf(evento).setIsTaskRoot(false);
		// Back is sent as a full down and up pair, because the default Activity reacts to Back on
		// key up.
		evento.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		evento.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(evento.isFinishing());
		// The section closes with R.anim.fade_in set as the enter animation of the pending
		// transition.
		assertEquals(R.anim.fade_in, shadowOf(evento).getPendingTransitionEnterAnimationResourceId());
	}

	@Test
	public void atrasEnElMenuPrincipalPreguntaAntesDeSalir() {
		MenuActivity menu = Pruebas.abrirElMenuPrincipal().get();
		// Only ACTION_DOWN is sent here, and the dialog is already showing, so the main menu acts
		// on the key going down.
		menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog pregunta = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(menu.getString(R.string.seguro_de_salir), shadowOf(pregunta).getMessage().toString());
		assertEquals(menu.getString(R.string.salir), shadowOf(pregunta).getTitle().toString());
		// The negative button dismisses the question and leaves the menu running; idling the
		// looper lets the dismissal complete before isShowing is read.
		pregunta.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(pregunta.isShowing());
		assertFalse(menu.isFinishing());

		menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(menu.isFinishing());
	}

	@Test
	public void elMenuMostradoSigueMostradoAlRecrearLaActividad() {
		ActivityController<SobreNosotrosActivity> controlador = Pruebas.abrirSeccion(5, SobreNosotrosActivity.class);
		Pruebas.botonDelMenu(controlador.get()).performClick();
		// recreate replaces the activity, and controlador.get() then returns the new instance,
		// whose floating list must still be shown.
		controlador.recreate();
		assertEquals(View.VISIBLE, controlador.get().findViewById(R.id.menu_flotante_lista).getVisibility());
	}
}

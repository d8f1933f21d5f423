/*
 * Robolectric tests of startup. The launcher intent must target SplashActivity. When its video
 * completes, the menu opens with the seven sections in order and the splash finishes. When the
 * video fails, the alternative splash opens and starts the menu only between 2.9 and 3 seconds
 * later. A Back press during the alternative splash starts nothing and shows no dialog.
 */
package com.gallemex.tedxsantantoni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.gallemex.tedxsantantoni.actividad.menu.MenuActivity;
import com.gallemex.tedxsantantoni.actividad.splash.SplashActivity;
import com.gallemex.tedxsantantoni.actividad.splash.SplashAlternativoActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app started from its launcher: splash, then the main menu.
 */
@RunWith(RobolectricTestRunner.class)
public class ArranqueTest {

	/**
	 * Checks the launcher entry and the application class, then creates, starts and resumes the
	 * splash with setup.
	 */
	private SplashActivity lanzar() {
		Intent lanzador = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// Checks that the launcher resolves to SplashActivity.
		assertEquals(SplashActivity.class.getName(), lanzador.getComponent().getClassName());
		assertTrue(RuntimeEnvironment.getApplication() instanceof TEDApplication);
		return Robolectric.buildActivity(SplashActivity.class, lanzador).setup().get();
	}

	@Test
	public void alAcabarElVideoSeAbreElMenuConLasSieteSecciones() {
		SplashActivity splash = lanzar();
		VideoView video = (VideoView) splash.findViewById(R.id.video_splash);
		// The listener stored by the shadow is called directly, as if the video had ended, with
		// null as the player.
		shadowOf(video).getOnCompletionListener().onCompletion(null);

		MenuActivity menu = Pruebas.abrirLaSiguiente(splash, MenuActivity.class).get();
		// The splash must finish so Back from the menu does not return to it.
		assertTrue(splash.isFinishing());

		ListView lista = menu.getListView();
		String[] secciones = { "En directo", "El evento", "Programa", "Ponentes", "Blog", "Sobre nosotros", "Reflejo de ti" };
		// The count must be exactly seven, so nothing beyond the sections is listed.
		assertEquals(secciones.length, lista.getAdapter().getCount());
		for (int i = 0; i < secciones.length; i++) {
			// A null convertView makes a fresh row for each position, so each title comes from its
			// own element.
			TextView fila = (TextView) lista.getAdapter().getView(i, null, lista).findViewById(R.id.menu_fila_titulo);
			assertEquals(secciones[i], fila.getText().toString());
		}
	}

	@Test
	public void siElVideoFallaSeMuestraLaImagenYTresSegundosDespuesElMenu() {
		SplashActivity splash = lanzar();
		VideoView video = (VideoView) splash.findViewById(R.id.video_splash);
		// The shadow's stored error listener is called directly, with null as the player and codes
		// 1 and 0.
		shadowOf(video).getOnErrorListener().onError(null, 1, 0);

		SplashAlternativoActivity alternativo = Pruebas.abrirLaSiguiente(splash, SplashAlternativoActivity.class).get();
		// Idling 2900 ms and then 100 more pins the delay: the menu must not have started at 2.9 s
		// and must have started by 3.0 s.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertEquals(null, shadowOf(alternativo).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(MenuActivity.class.getName(), shadowOf(alternativo).getNextStartedActivity().getComponent().getClassName());
		assertTrue(alternativo.isFinishing());
	}

	@Test
	public void atrasDuranteLaImagenNoAbreLuegoElMenu() {
		SplashAlternativoActivity alternativo = Robolectric.buildActivity(SplashAlternativoActivity.class).setup().get();
		// Marks the activity as not the root of its task before Back is pressed.
		shadowOf(alternativo).setIsTaskRoot(false);
		// Both key down and key up are sent so the Back press completes as a full key event.
		alternativo.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		alternativo.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// Waits the full 3000 ms after which the menu would otherwise have started.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		assertEquals(null, shadowOf(alternativo).getNextStartedActivity());
		// No dialog of any kind may appear in response to Back.
		assertEquals(null, ShadowDialog.getLatestDialog());
	}
}

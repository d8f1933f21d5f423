/*
 * Shared helpers for the Robolectric tests. They hold the app's AsyncTasks in a paused executor
 * and open activities along the same path a user takes from the main menu. They also find the
 * header's menu button and start the replacement server over a temporary copy of the stub data.
 * retenerLasTareas must run before any activity starts a task, as each test's @Before does,
 * because esperar drains the executor that it installs. abrirSeccion and abrirLaSiguiente rebuild
 * each activity from the intent the previous one fired, so extras travel as they do in the app.
 */
package com.gallemex.tedxsantantoni;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.gallemex.stubs.ServidorDeReemplazo;
import com.gallemex.tedxsantantoni.actividad.menu.MenuActivity;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Helpers of the tests: the app's path from its main menu, its background tasks and the
 * replacement server of stubs/ on a copy of its data.
 */
public final class Pruebas {

	/**
	 * Set by retenerLasTareas and drained by esperar; it is null until the first setup runs.
	 */
	private static PausedExecutorService tareas;

	private Pruebas() {
	}

	/**
	 * The AsyncTasks that the app starts wait until esperar() runs them.
	 */
	public static void retenerLasTareas() {
		// A new executor on every call, so tasks left queued by an earlier test never run in a
		// later one.
		tareas = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(tareas);
	}

	/**
	 * Runs the pending tasks and the main looper until nothing is left.
	 */
	public static void esperar() {
		// Running tasks posts their results to the main looper, and that work may queue further
		// tasks, so the loop repeats until an idle pass leaves the executor empty.
		do {
			tareas.runAll();
			shadowOf(Looper.getMainLooper()).idle();
		} while (tareas.hasQueuedTasks());
	}

	public static ActivityController<MenuActivity> abrirElMenuPrincipal() {
		// setup drives the activity through create, start and resume, so its views and first loads
		// exist on return.
		return Robolectric.buildActivity(MenuActivity.class).setup();
	}

	/**
	 * Opens the section of that row of the main menu, as a tap on it does.
	 */
	@SuppressWarnings("unchecked")
	public static <A extends Activity> ActivityController<A> abrirSeccion(int fila, Class<A> clase) {
		// A fresh main menu every time; the section is built from the intent its row fires.
		MenuActivity menu = abrirElMenuPrincipal().get();
		shadowOf(menu.getListView()).performItemClick(fila);
		return abrirLaSiguiente(menu, clase);
	}

	/**
	 * Builds the activity that the given one has just started, from its intent.
	 */
	public static <A extends Activity> ActivityController<A> abrirLaSiguiente(Activity desde, Class<A> clase) {
		Intent intent = shadowOf(desde).getNextStartedActivity();
		// Fails the test at once if the tapped row started a different activity than the caller
		// expects.
		assertEquals(clase.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(clase, intent).setup();
	}

	/**
	 * The header's menu button, in the window's custom title.
	 */
	public static Button botonDelMenu(Activity actividad) {
		// The button is found by its R.string.menu text anywhere under the decor view, since it
		// lives in the window's custom title and not in the content view.
		return buscarBoton((ViewGroup) actividad.getWindow().getDecorView(), actividad.getString(R.string.menu));
	}

	/**
	 * Depth-first in child order; the first match wins, and the result is null when no button
	 * under grupo has that text.
	 */
	private static Button buscarBoton(ViewGroup grupo, String texto) {
		for (int i = 0; i < grupo.getChildCount(); i++) {
			View hijo = grupo.getChildAt(i);
			// contentEquals compares against the button's CharSequence, so styled text matches as
			// well as a plain String.
			if (hijo instanceof Button && texto.contentEquals(((Button) hijo).getText())) {
				return (Button) hijo;
			}
			Button encontrado = hijo instanceof ViewGroup ? buscarBoton((ViewGroup) hijo, texto) : null;
			if (encontrado != null) {
				return encontrado;
			}
		}
		return null;
	}

	/**
	 * Starts the replacement server on the proxy's port, on a copy of stubs/datos that a test may
	 * change.
	 */
	public static ServidorDeReemplazo arrancarServidor(File copia) throws IOException {
		// The stub data's folder comes from the stubs.datos system property; if that property is
		// unset, the File constructor throws NullPointerException.
		File original = new File(System.getProperty("stubs.datos"));
		// mkdirs also creates copia itself, so the image copies below have a folder to land in.
		new File(copia, "imagenes").mkdirs();
		// These four files are the ones that tests rewrite with anhadir, so writes only ever touch
		// the copy.
		for (String nombre : new String[] { "noticias.xml", "ponentes.xml", "programa.xml", "tweets.json" }) {
			Files.copy(new File(original, nombre).toPath(), new File(copia, nombre).toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		// listFiles returns null when the original has no imagenes folder, and the loop then
		// throws.
		for (File imagen : new File(original, "imagenes").listFiles()) {
			Files.copy(imagen.toPath(), new File(copia, "imagenes/" + imagen.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		ServidorDeReemplazo servidor = new ServidorDeReemplazo(Integer.getInteger("http.proxyPort"), copia);
		servidor.iniciar();
		return servidor;
	}
}

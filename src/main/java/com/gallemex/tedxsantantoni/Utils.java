/*
 * Static helpers for the app's activities. redirigir moves between the main menu and the sections
 * by index with a fade. isIntentAvailable asks the package manager whether any activity handles an
 * action, and getTempFile names a file in the external cache folder.
 */
package com.gallemex.tedxsantantoni;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.gallemex.tedxsantantoni.actividad.endirecto.EnDirectoActivity;
import com.gallemex.tedxsantantoni.actividad.evento.EventoActivity;
import com.gallemex.tedxsantantoni.actividad.menu.MenuActivity;
import com.gallemex.tedxsantantoni.actividad.noticias.NoticiasActivity;
import com.gallemex.tedxsantantoni.actividad.ponentes.PonentesActivity;
import com.gallemex.tedxsantantoni.actividad.programa.ProgramaActivity;
import com.gallemex.tedxsantantoni.actividad.reflejodeti.ReflejoDeTiActivity;
import com.gallemex.tedxsantantoni.actividad.sobrenosotros.SobreNosotrosActivity;

import java.io.File;

public class Utils {

	/**
	 * Destinos de redirigir: 0 es el menú principal y del 1 al 7 las secciones en el orden del menú.
	 */
	private static final Class<?>[] DESTINOS = { MenuActivity.class, EnDirectoActivity.class,
			EventoActivity.class, ProgramaActivity.class, PonentesActivity.class, NoticiasActivity.class,
			SobreNosotrosActivity.class, ReflejoDeTiActivity.class };

	/**
	 * Opens the destination with the fade. A section that redirects is finished, so Back always comes
	 * to the main menu; the main menu itself stays.
	 */
	public static void redirigir(final Activity actividad, final int destino) {
		// An index outside 0–7 throws ArrayIndexOutOfBoundsException before anything starts; for
		// example, 4 opens PonentesActivity.
		final Intent intent = new Intent(actividad, DESTINOS[destino]);
		// The main menu is already below: it is brought back instead of opening another one.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		actividad.startActivity(intent);
		// startActivity comes first, so the current screen is finished only once its replacement
		// has been requested.
		if (!(actividad instanceof MenuActivity)) {
			actividad.finish();
		}
		// Called after startActivity and finish so the fade replaces the default animation of this
		// switch.
		actividad.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}

	/**
	 * True when some installed activity answers the action.
	 */
	public static boolean isIntentAvailable(final Context contexto, final String accion) {
		// MATCH_DEFAULT_ONLY counts only activities that accept the DEFAULT category, the ones an
		// implicit startActivity could reach; the intent carries no data, so only the action is
		// matched.
		return !contexto.getPackageManager().queryIntentActivities(new Intent(accion),
				PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
	}

	/**
	 * File of that name in the app's external cache folder, where the camera writes the photo.
	 */
	public static File getTempFile(final Context contexto, final String nombre) {
		// getExternalCacheDir returns null when external storage is not available, and then the
		// File is just the bare name, a relative path.
		return new File(contexto.getExternalCacheDir(), nombre);
	}
}

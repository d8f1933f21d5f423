/*
 * Stand-in for the Flurry analytics service (the package served on Maven Central is an AAR without
 * onStartSession(Context, String)). Only the members the app calls: it logs sessions and events
 * through android.util.Log and sends nothing.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class FlurryAgent {

	private static final String TAG = "FlurryAgent";

	private FlurryAgent() {
	}

	/**
	 * The API key is ignored here; real Flurry uses it to identify the app.
	 */
	public static void onStartSession(final Context contexto, final String claveDeLaApi) {
		Log.i(TAG, "Inicio de sesión: " + contexto.getClass().getSimpleName());
	}

	public static void onEndSession(final Context contexto) {
		Log.i(TAG, "Fin de sesión: " + contexto.getClass().getSimpleName());
	}

	/**
	 * The timed flag is ignored, whereas real Flurry starts a timed event.
	 */
	public static void logEvent(final String evento, final boolean cronometrado) {
		Log.i(TAG, evento);
	}

	public static void logEvent(final String evento, final Map<String, String> parametros, final boolean cronometrado) {
		Log.i(TAG, evento + " " + parametros);
	}
}

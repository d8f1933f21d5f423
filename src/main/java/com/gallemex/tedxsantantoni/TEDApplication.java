package com.gallemex.tedxsantantoni;

import android.app.Application;
import android.graphics.Bitmap;

import com.urbanairship.AirshipConfigOptions;
import com.urbanairship.UAirship;
import com.urbanairship.push.PushManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Aplicación principal.
 * Sirve para almacenar datos que se pueden utilizar
 * en todas las actividades:
 * 	- Imágenes: Estarán cargadas en memoria
 * 	  y bastará con pedirlas por su URL.
 */
public class TEDApplication extends Application {
	
	/**
	 * Keyed by URL with no size limit, so bitmaps stay in memory until limpiarCache runs.
	 */
	private final Map<String, Bitmap> imagenes = new HashMap<String, Bitmap>();
	
	@Override
	public void onCreate() {
		AirshipConfigOptions options = AirshipConfigOptions.loadDefaultOptions( this );
		// Airship must take off before push is enabled, since PushManager relies on the configured
		// instance.
		UAirship.takeOff( this, options );
		PushManager.enablePush();
	}
	
	public Bitmap obtenerImagen(final String url) {
		// Returns null for a URL that was never cached.
		return imagenes.get(url);
	}
	
	public void cachearImagen(final String url, final Bitmap imagen) {
		imagenes.put(url, imagen);
	}
	
	public void limpiarCache() {
		imagenes.clear();
	}
}

/*
 * Shows the image at a URL in an ImageView. It uses the bitmap the application already holds when
 * there is one. Otherwise it shows the default bitmap and starts an AsyncTask that downloads and
 * decodes the image. The task stores the result in the application and then sets it on the view,
 * but only if the view's tag still holds the same URL.
 */
package com.gallemex.framework;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import com.gallemex.tedxsantantoni.TEDApplication;

import java.io.InputStream;
import java.net.URL;

/**
 * Muestra en un ImageView la imagen de una URL: la guardada en la aplicación si la hay; si no, la
 * imagen por defecto hasta que se haya descargado.
 */
public class GestorAsincronoDeImagenes {

	// Payload

	private final Bitmap imagenPorDefecto;
	/**
	 * Holds the image cache shared by every download: obtenerImagen reads it and cachearImagen
	 * fills it.
	 */
	private final TEDApplication aplicacion;

	// Constructor(es)

	public GestorAsincronoDeImagenes(final Bitmap imagenPorDefecto, final TEDApplication aplicacion) {
		this.imagenPorDefecto = imagenPorDefecto;
		this.aplicacion = aplicacion;
	}

	// Metodo(s)

	public void download(final String url, final ImageView imageView) {
		// The tag keeps the last url asked for, since list rows are recycled.
		imageView.setTag(url);
		final Bitmap imagen = aplicacion.obtenerImagen(url);
		if (imagen != null) {
			imageView.setImageBitmap(imagen);
		} else {
			imageView.setImageBitmap(imagenPorDefecto);
			// Each miss starts its own task, so the view keeps the default bitmap until that task
			// finishes.
			new TareaDeDescarga(url, imageView).execute();
		}
	}

	/**
	 * Downloads off the UI thread; a failed download leaves the default image.
	 */
	private class TareaDeDescarga extends AsyncTask<Void, Void, Bitmap> {

		private final String url;
		private final ImageView imageView;

		TareaDeDescarga(final String url, final ImageView imageView) {
			this.url = url;
			this.imageView = imageView;
		}

		@Override
		protected Bitmap doInBackground(final Void... params) {
			try {
				final InputStream entrada = new URL(url).openStream();
				try {
					// decodeStream returns null for bytes that are not an image, and onPostExecute
					// treats that the same as a failed download.
					return BitmapFactory.decodeStream(entrada);
				} finally {
					entrada.close();
				}
			} catch (final Exception excepcion) {
				Log.e("Se ha producido un error al descargar la imagen " + url, excepcion.toString());
				return null;
			}
		}

		@Override
		protected void onPostExecute(final Bitmap imagen) {
			if (imagen != null) {
				aplicacion.cachearImagen(url, imagen);
				// A recycled row may have been asked for another URL meanwhile; the bitmap is
				// still cached but not shown in that row.
				if (url.equals(imageView.getTag())) {
					imageView.setImageBitmap(imagen);
				}
			}
		}
	}
}

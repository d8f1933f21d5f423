/*
 * Fetches the body at a fixed URL, reads it as UTF-8 and lets Gson map it onto the class the
 * subclass names. Each call to obtenerRespuesta makes a new request.
 */
package com.gallemex.framework.xml;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;

/**
 * Lector que transforma el JSON de una URL en un objeto de la clase E.
 * @param <E> Tipo de objeto al que se transforma el JSON.
 */
public abstract class AbstractLectorDesdeJSON<E> {

	private final String url;

	public AbstractLectorDesdeJSON(final String url) {
		this.url = url;
	}

	/**
	 * @return La clase en la que se guardarán los datos recibidos.
	 */
	@SuppressWarnings("rawtypes")
	protected abstract Class obtenerClaseRecibida();

	/**
	 * Lee el JSON de la URL; lo que falle se lanza al que llama.
	 */
	@SuppressWarnings("unchecked")
	public E obtenerRespuesta() throws Exception {
		// If openStream throws, nothing has been opened and the exception goes straight to the
		// caller.
		final Reader lector = new InputStreamReader(new URL(url).openStream(), "UTF-8");
		try {
			// The unchecked cast holds only if obtenerClaseRecibida returns E's class. Gson
			// returns null for an empty body, and the reader is closed in finally either way.
			return (E) new Gson().fromJson(lector, obtenerClaseRecibida());
		} finally {
			lector.close();
		}
	}
}

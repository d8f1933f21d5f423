/*
 * Adds a holder for each row to AbstractAdapter. The first time a row view is filled,
 * crearNuevoHolder builds the holder and it is stored in the view's tag. Later fills of the same
 * recycled view reuse it, and the subclass fills the row through the holder.
 */
package com.gallemex.framework.adapter;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * Adapter que guarda en el tag de cada fila un holder con sus vistas, creado una sola vez por fila.
 * @param <I> Tipo de los elementos de la lista.
 * @param <H> Tipo del holder de cada fila.
 */
public abstract class AbstractParcelAdapter<I, H> extends AbstractAdapter<I> {

	// Constructor(es)

	public AbstractParcelAdapter(final Context contexto, final int recurso, final List<I> elementos) {
		super(contexto, recurso, elementos);
	}

	// Metodo(s) de extension

	@SuppressWarnings("unchecked")
	@Override
	protected void fijarLosDatosDeCadaFila(final I elemento, final View vista) {
		// The unchecked cast assumes nothing else stores a different object in the row's tag;
		// otherwise a ClassCastException is thrown here.
		H holder = (H) vista.getTag();
		if (holder == null) {
			holder = crearNuevoHolder(vista);
			vista.setTag(holder);
		}
		fijarLosDatosDeCadaFila(elemento, vista, holder);
	}

	/**
	 * Called once per row view, and its result is what every later fill of that view receives.
	 */
	protected abstract H crearNuevoHolder(View convertView);

	protected abstract void fijarLosDatosDeCadaFila(I elemento, View vista, H holder);
}

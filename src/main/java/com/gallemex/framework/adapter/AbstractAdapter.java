/*
 * An ArrayAdapter that inflates the given layout only for rows that are not recycled. It hands
 * each row and its element to the subclass through fijarLosDatosDeCadaFila, and anhadirElementos
 * replaces the whole contents.
 */
package com.gallemex.framework.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Adapter cuyas filas se crean a partir de un layout y se rellenan con fijarLosDatosDeCadaFila.
 * @param <I> Tipo de los elementos de la lista.
 */
public abstract class AbstractAdapter<I> extends ArrayAdapter<I> {

	// Payload

	private final int recurso;
	/**
	 * Built once from the constructor's context and reused for every new row.
	 */
	private final LayoutInflater inflater;

	// Constructor(es)

	public AbstractAdapter(final Context contexto, final int recurso, final List<I> elementos) {
		super(contexto, recurso, elementos);
		this.recurso = recurso;
		this.inflater = LayoutInflater.from(contexto);
	}

	// Metodo(s) de extension

	@Override
	public View getView(final int posicion, final View convertView, final ViewGroup padre) {
		// Recycled rows are reused; only a new row is inflated.
		final View vista = convertView != null ? convertView : inflater.inflate(recurso, padre, false);
		// A recycled row still shows the values of an earlier element, so the subclass must set
		// every view it uses on each call.
		fijarLosDatosDeCadaFila(getItem(posicion), vista);
		return vista;
	}

	/**
	 * Called for every row that is shown, whether it is new or recycled.
	 */
	protected abstract void fijarLosDatosDeCadaFila(I elemento, View vista);

	// Metodo(s)

	/**
	 * The feeds always send their whole list, so the loaded elements take the place of the old
	 * ones. A null list (a failed load) leaves the list as it was.
	 */
	public void anhadirElementos(final List<I> elementos) {
		if (elementos == null) {
			return;
		}
		// Clearing first means elements that are missing from the new list disappear instead of
		// staying behind.
		clear();
		addAll(elementos);
	}
}

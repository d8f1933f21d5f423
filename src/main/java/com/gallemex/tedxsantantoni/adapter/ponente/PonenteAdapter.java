/*
 * Shows each speaker as one list row with the speaker's name. crearNuevoHolder finds the name
 * TextView once and stores it in the holder, and fijarLosDatosDeCadaFila then only sets the text
 * from getNombre().
 */
package com.gallemex.tedxsantantoni.adapter.ponente;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.gallemex.framework.adapter.AbstractParcelAdapter;
import com.gallemex.tedxsantantoni.R;
import com.gallemex.tedxsantantoni.modelo.ponente.Ponente;

import java.util.List;

public class PonenteAdapter extends AbstractParcelAdapter<Ponente, PonenteAdapter.ViewHolder> {

	// Definicion de tipos

	static class ViewHolder {
		TextView nombreDelPonente;
	}

	// Constructor(es)

	public PonenteAdapter(final Context contexto, final int resource, final List<Ponente> ponentes) {
		super(contexto, resource, ponentes);
	}

	// Metodo(s) de extension

	@Override
	protected ViewHolder crearNuevoHolder(final View convertView) {
		final ViewHolder holder = new ViewHolder();
		// The layout passed as resource must contain ponentes_fila_nombre, or setting the name
		// fails.
		holder.nombreDelPonente = (TextView) convertView.findViewById(R.id.ponentes_fila_nombre);
		return holder;
	}

	@Override
	protected void fijarLosDatosDeCadaFila(final Ponente ponente, final View vista, final ViewHolder holder) {
		holder.nombreDelPonente.setText(ponente.getNombre());
	}

}

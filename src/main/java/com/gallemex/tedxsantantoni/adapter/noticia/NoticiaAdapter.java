/*
 * Shows each news item as one row with its headline. The holder keeps the title TextView found
 * once in crearNuevoHolder, and fijarLosDatosDeCadaFila only writes the headline into it.
 */
package com.gallemex.tedxsantantoni.adapter.noticia;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.gallemex.framework.adapter.AbstractParcelAdapter;
import com.gallemex.tedxsantantoni.R;
import com.gallemex.tedxsantantoni.modelo.noticia.Noticia;

import java.util.List;

public class NoticiaAdapter extends AbstractParcelAdapter<Noticia, NoticiaAdapter.ViewHolder> {

	// Definicion de tipos

	static class ViewHolder {
		TextView tituloDeLaNoticia;
	}

	// Constructor(es)

	public NoticiaAdapter(final Context contexto, final int resource, final List<Noticia> noticias) {
		super(contexto, resource, noticias);
	}

	// Metodo(s) de extension

	@Override
	protected ViewHolder crearNuevoHolder(final View convertView) {
		final ViewHolder holder = new ViewHolder();
		// The lookup uses ponentes_fila_nombre, the same id the speaker rows use. The row layout
		// given to this adapter must therefore contain that id.
		holder.tituloDeLaNoticia = (TextView) convertView.findViewById(R.id.ponentes_fila_nombre);
		return holder;
	}

	@Override
	protected void fijarLosDatosDeCadaFila(final Noticia noticia, final View vista, final ViewHolder holder) {
		holder.tituloDeLaNoticia.setText(noticia.getTitular());
	}

}

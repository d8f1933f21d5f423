/*
 * Renders programme entries, where each entry is either a day heading or a talk. The holder keeps
 * the date, time, title and arrow views found once per row view. fijarLosDatosDeCadaFila picks a
 * layout from the entry's type. A heading shows only its title on a black background. A talk shows
 * its start time as HH:mm and its title. Its background and arrow depend on whether it has a
 * speaker.
 */
package com.gallemex.tedxsantantoni.adapter.programa;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallemex.framework.adapter.AbstractParcelAdapter;
import com.gallemex.tedxsantantoni.R;
import com.gallemex.tedxsantantoni.modelo.programa.Ponencia;

import java.text.SimpleDateFormat;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class PonenciaAdapter extends AbstractParcelAdapter<Ponencia, PonenciaAdapter.ViewHolder> {

	// Definicion de tipos

	static class ViewHolder {
		TextView fechaDeLaPonencia;
		TextView horaDeLaPonencia;
		TextView tituloDeLaPonencia;
		ImageView imagenParaIrAlPonente;
	}

	// Payload

	private final SimpleDateFormat formateador = new SimpleDateFormat("HH:mm");

	// Constructor(es)

	public PonenciaAdapter(final Context contexto, final int resource, final List<Ponencia> ponencias) {
		super(contexto, resource, ponencias);
	}

	// Metodo(s) de extension

	@Override
	protected ViewHolder crearNuevoHolder(final View convertView) {
		final ViewHolder holder = new ViewHolder();
		holder.fechaDeLaPonencia = (TextView) convertView.findViewById(R.id.ponencia_fecha);
		holder.horaDeLaPonencia = (TextView) convertView.findViewById(R.id.ponencia_hora);
		holder.tituloDeLaPonencia = (TextView) convertView.findViewById(R.id.ponencia_titulo);
		holder.imagenParaIrAlPonente = (ImageView) convertView.findViewById(R.id.ponencia_imagen);

		return holder;
	}

	@Override
	protected void fijarLosDatosDeCadaFila(final Ponencia ponencia, final View vista, final ViewHolder holder) {
		// Both branches set the visibility of all four views and the background. Without this, a
		// row view that last showed the other kind of entry would keep stale views and colour.
		if (ponencia.esDeTipoFecha()) {
			// Es una fecha
			vista.setBackgroundResource(android.R.color.black);

			holder.fechaDeLaPonencia.setVisibility(View.VISIBLE);
			holder.fechaDeLaPonencia.setText(ponencia.getTitulo());

			holder.horaDeLaPonencia.setVisibility(View.GONE);
			holder.tituloDeLaPonencia.setVisibility(View.GONE);
			holder.imagenParaIrAlPonente.setVisibility(View.GONE);
		} else {
			// Es una ponencia
			holder.fechaDeLaPonencia.setVisibility(View.GONE);

			holder.horaDeLaPonencia.setVisibility(View.VISIBLE);
			// Only hour and minute are shown, so a start at 09:30 on any day displays as "09:30".
			// The day comes from the preceding heading row.
			holder.horaDeLaPonencia.setText(formateador.format(ponencia.getFechaDeInicio()));

			holder.tituloDeLaPonencia.setVisibility(View.VISIBLE);
			holder.tituloDeLaPonencia.setText(ponencia.getTitulo());

			// A talk with no speaker gets the subheader background and no arrow. Only talks with a
			// speaker show the arrow image.
			if (ponencia.getPonente() == null) {
				vista.setBackgroundResource(R.drawable.bg_subheader);
				holder.imagenParaIrAlPonente.setVisibility(View.GONE);
			} else {
				vista.setBackgroundResource(R.drawable.ponente_fila_fondo);
				holder.imagenParaIrAlPonente.setVisibility(View.VISIBLE);
			}
		}
	}

}

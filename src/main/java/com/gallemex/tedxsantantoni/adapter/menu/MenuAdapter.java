/*
 * Shows each menu option string as one list row. The holder built in crearNuevoHolder keeps the
 * row's title TextView, so fijarLosDatosDeCadaFila only sets the text.
 */
package com.gallemex.tedxsantantoni.adapter.menu;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.gallemex.framework.adapter.AbstractParcelAdapter;
import com.gallemex.tedxsantantoni.R;

import java.util.List;

public class MenuAdapter extends AbstractParcelAdapter<String, MenuAdapter.ViewHolder> {

	// Definicion de tipos

	static class ViewHolder {
		TextView textoDeLaOpcionDelMenu;
	}

	// Constructor(es)

	public MenuAdapter(final Context contexto, final int resource, final List<String> elementos) {
		super(contexto, resource, elementos);
	}

	// Metodo(s) de extension

	@Override
	protected ViewHolder crearNuevoHolder(final View convertView) {
		final ViewHolder holder = new ViewHolder();
		// The layout passed as resource must contain menu_fila_titulo, or this field is null and
		// setting the text fails.
		holder.textoDeLaOpcionDelMenu = (TextView) convertView.findViewById(R.id.menu_fila_titulo);
		return holder;
	}

	@Override
	protected void fijarLosDatosDeCadaFila(final String opcionDelMenu, final View vista, final ViewHolder holder) {
		holder.textoDeLaOpcionDelMenu.setText(opcionDelMenu);
	}
}

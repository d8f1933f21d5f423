/*
 * Shows each menu option's text in a row inflated from a given layout, writing it into the text
 * view found by a given id. getView reuses recycled rows through a ViewHolder stored in the row's
 * tag. getItem returns null and getItemId returns 0, so callers must map a position to an option
 * through their own list, as Menu does with the same list it passes in.
 */
package com.gallemex.framework.adapter.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gallemex.framework.modelo.OpcionDelMenu;

import java.util.List;

public class AdapterDelMenu extends BaseAdapter {

	private final int plantilla;
	private final int identificadorDelCampoParaElTexto;
	private final List<OpcionDelMenu> opcionesDelMenu;
	private final LayoutInflater inflater;
	
	public AdapterDelMenu(Context context, int plantilla, int identificadorDelCampoParaElTexto, List<OpcionDelMenu> objects) {
		inflater = LayoutInflater.from(context);
		this.plantilla = plantilla;
		this.identificadorDelCampoParaElTexto = identificadorDelCampoParaElTexto;
		this.opcionesDelMenu = objects;
	}
	
	@Override
	public int getCount() {
		return opcionesDelMenu.size();
	}

	@Override
	public Object getItem(int posicion) {
		return null;
	}

	@Override
	public long getItemId(int posicion) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup vistaContenedora) {
		ViewHolder holder;
        // A recycled TextView is treated like no view and gets a fresh inflated row, so only rows
        // that carry a ViewHolder tag are reused.
        if (convertView == null || convertView instanceof TextView) {
            convertView = inflater.inflate(plantilla, null);
            holder = new ViewHolder();
            holder.setTexto((TextView) convertView.findViewById(identificadorDelCampoParaElTexto));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // This String overload writes the option's text into the cached TextView; the other
        // overload only stores the view.
        holder.setTexto(opcionesDelMenu.get(position).getTexto());
        return convertView;
	}

	/**
	 * Caches the row's TextView so findViewById runs once per inflated row, not on every bind.
	 */
	class ViewHolder {
		private TextView texto;

		public TextView getTexto() {
			return texto;
		}

		public void setTexto(TextView nombre) {
			this.texto = nombre;
		}
		
		public void setTexto(String nombre) {
			getTexto().setText(nombre);
		}
	}
}

/*
 * Loads list items off the main thread and appends them to a list activity's adapter. Subclasses
 * supply cargarDatos, which runs in doInBackground. On the UI thread, onPostExecute adds the
 * result, ends the list's refresh state and, for a PullToRefreshListView, also notifies the
 * adapter. The no-argument constructor leaves adapter and lista null, so both must be set before
 * the task finishes.
 */
package com.gallemex.framework.tarea;

import android.app.ListActivity;
import android.os.AsyncTask;

import com.gallemex.framework.adapter.AbstractAdapter;
import com.gallemex.framework.componente.ListaConRefresco;
import com.gallemex.framework.componente.PullToRefreshListView;

import java.util.List;

public abstract class AbstractTareaParaCargarNuevosElementos<E extends AbstractAdapter<I>, I> 
			extends AsyncTask<Void, Void, List<I>>{  
	protected E adapter;
	protected ListaConRefresco lista;
	
	public AbstractTareaParaCargarNuevosElementos(){		
	}
	
	public AbstractTareaParaCargarNuevosElementos(ListActivity actividad){
		// Unchecked casts: the activity's adapter must really be an E, and its list view a
		// ListaConRefresco, or the second cast throws ClassCastException.
		this.adapter = (E) actividad.getListAdapter(); 
		this.lista = (ListaConRefresco) actividad.getListView();
	}

	@Override
	protected List<I> doInBackground(Void... params) {		
		return cargarDatos();
	}
	
	@Override
    protected void onPostExecute(List<I> elementos) {
		adapter.anhadirElementos(elementos);
        lista.onRefreshComplete();
        if(lista instanceof PullToRefreshListView) {
        	adapter.notifyDataSetChanged();
        }
        super.onPostExecute(elementos);
    }

	protected abstract List<I> cargarDatos();
	

}

/*
 * Builds a list adapter off the UI thread behind a modal progress dialog, then installs it in the
 * owning ListActivity. onPreExecute shows a non-cancelable dialog, doInBackground stores the
 * result of the subclass's crearAdapter in a field, and onPostExecute reads that field back on the
 * UI thread. A null adapter is the failure signal: the dialog closes and a non-cancelable alert
 * with the sin_conexion_a_internet message appears, whose single button calls Utils.redirigir.
 */
package com.gallemex.framework;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.widget.ArrayAdapter;

import com.gallemex.tedxsantantoni.R;
import com.gallemex.tedxsantantoni.Utils;

public abstract class CargadorAsincronoDeDatos<E extends ArrayAdapter<I>, I> extends AsyncTask<String, Integer, String> {

	private ProgressDialog barraDeProgreso = null;
	
    private final ListActivity actividad;
    private E adapter;
	
	public CargadorAsincronoDeDatos(ListActivity actividad) {
		this.actividad = actividad;
	}

	@Override
	protected void onPreExecute() {
		barraDeProgreso = new ProgressDialog(actividad);
		barraDeProgreso.setTitle(obtenerTituloDeLaBarraDeProgreso());
		barraDeProgreso.setMessage(obtenerMensajeDeLaBarraDeProgreso());
		barraDeProgreso.setCancelable(false);
		barraDeProgreso.show();
	}

	@Override
	protected String doInBackground(String... params) {
		// The adapter goes in a field rather than the task result, so onPostExecute ignores its
		// result parameter, which is always null.
		adapter = crearAdapter();
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		
		// verSiHayMasDatos runs only after a non-null adapter has been installed in the list.
		if(adapter != null) {
			actividad.setListAdapter(adapter);
			
			//miramos si hay más datos que pedir para notificarlo a la lista
			verSiHayMasDatos();
		}
		
		if(barraDeProgreso.isShowing())
			barraDeProgreso.dismiss();
		
		if(adapter == null) {
			AlertDialog aviso = new AlertDialog.Builder(actividad).create();
			aviso.setTitle(obtenerTituloDeLaBarraDeProgreso());
			aviso.setMessage(actividad.getResources().getString(R.string.sin_conexion_a_internet));
			aviso.setCancelable(false);
			aviso.setButton("Aceptar", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					//ir a la actividad de redirigir
					Utils.redirigir(actividad, 0);
				}
			});
			aviso.show();
		}
	}
	
	/**
	 * Empty by default; subclasses can override it to check for more data once the adapter is on
	 * screen.
	 */
	protected void verSiHayMasDatos() {
		//con este método verificamos si hay más datos para cargar por parte de la clase que hereda.
	}
	
	protected abstract E crearAdapter();

	protected abstract String obtenerMensajeDeLaBarraDeProgreso();

	/**
	 * Returns a string resource id, used as the title of both the progress dialog and the failure
	 * alert.
	 */
	protected abstract int obtenerTituloDeLaBarraDeProgreso();
}

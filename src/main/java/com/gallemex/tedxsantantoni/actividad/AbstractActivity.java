package com.gallemex.tedxsantantoni.actividad;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import com.flurry.android.FlurryAgent;
import com.gallemex.tedxsantantoni.R;

/**
 * Establece las características fijas necesarias para todas las actividades
 * del programa y obliga a los hijos a implementar ciertos métodos propios de
 * las actividades siendo así más homogéneas.
 *
 */
public abstract class AbstractActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android only accepts a window feature request
		// before content is added. fijarLaCabecera comes after, since the custom title layout is
		// set once the content exists.
		Boolean permiteCambiarLaCabecera = comprobarSiPermiteCabecera();
		setContentView(obtenerVista());
		fijarLaCabecera(permiteCambiarLaCabecera);
	}
	
	/**
	 * Flurry necesita de estos dos eventos, por lo tanto aquí se colocan.
	 */
	@Override
	public void onStart() {
		super.onStart();
		// A session starts on every onStart and ends in onStop, so the two calls must stay paired
		// in these two methods.
		FlurryAgent.onStartSession(this, "FLURRY_API_KEY");
	}
	
	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
	
	/**
	 * Obtiene el id de la vista que debe mostrar.
	 * 
	 * @return el id de la vista que debe mostrar.
	 */
	protected abstract int obtenerVista();
	
	/**
	 * Devuelve true para indicar que se permite crear una cabecera o false
	 * en caso contrario.
	 * 
	 * @return true si se permite crear una cabecera o false en caso contrario.
	 */
	protected Boolean comprobarSiPermiteCabecera() {
		Boolean permiteCambiarLaCabecera = requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		return permiteCambiarLaCabecera;
	}
	
	/**
	 * Crea una cabecera a partir del layout de cabecera.xml.
	 * 
	 * @param permiteCambiarLaCabecera indica con un true que se permite cambiar
	 * la cabecera.
	 */
	protected void fijarLaCabecera(Boolean permiteCambiarLaCabecera) {
		if (Boolean.TRUE.equals(permiteCambiarLaCabecera)) {
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.cabecera);
		}		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	  boolean manejado = false;

	  // Back on the task root asks before closing the app. Returning true consumes the key, so the
	  // default back handling and onBackPressed do not also run.
	  if (keyCode == KeyEvent.KEYCODE_BACK && isTaskRoot()) {
	    new AlertDialog.Builder(this)
	        .setIcon(android.R.drawable.ic_dialog_alert)
	        .setTitle(R.string.salir)
	        .setMessage(R.string.seguro_de_salir)
	        .setPositiveButton(android.R.string.yes,
	            new DialogInterface.OnClickListener() {
	              public void onClick(DialogInterface dialog, int which) {
	                finish();
	              }
	            })
	        .setNegativeButton(android.R.string.no, null)
	        .show();
	    
	    manejado = true;
	  } else {
	    // Other keys, and back on an activity that is not the root, keep the default behaviour,
	    // which ends in onBackPressed.
	    manejado = super.onKeyDown(keyCode, event);
	  }

	  return manejado;
	}
	
	@Override
	public void onBackPressed() {
		finish();
		// Applies to the exit started by the finish call above, so it must follow it.
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}
}

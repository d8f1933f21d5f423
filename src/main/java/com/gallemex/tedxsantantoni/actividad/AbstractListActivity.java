package com.gallemex.tedxsantantoni.actividad;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import com.flurry.android.FlurryAgent;
import com.gallemex.tedxsantantoni.R;

public abstract class AbstractListActivity extends ListActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Same order as AbstractActivity: the feature request must come before setContentView.
		// Here it cannot be overridden.
		Boolean permiteCambiarLaCabecera = requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(obtenerVista());
		fijarLaCabecera(permiteCambiarLaCabecera);
	}
	
	/**
	 * Flurry necesita de estos dos eventos, por lo tanto aquí se colocan.
	 */
	@Override
	public void onStart() {
		super.onStart();
		// Opened on each onStart and closed in onStop; keep both in these methods.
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
	 * Crea una cabecera a partir del layout devuelto por obtenerIdDeLaCabecera.
	 * 
	 * @param permiteCambiarLaCabecera indica con un true que se permite cambiar
	 * la cabecera.
	 */
	protected void fijarLaCabecera(Boolean permiteCambiarLaCabecera) {
		if (Boolean.TRUE.equals(permiteCambiarLaCabecera)) {
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, obtenerIdDeLaCabecera());
		}		
	}
	
	/**
	 * Hook for subclasses that need a header layout other than cabecera.
	 */
	protected int obtenerIdDeLaCabecera(){
		return R.layout.cabecera;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	  boolean manejado = false;

	  // Back on the task root asks for confirmation. Returning true stops the default handling and
	  // onBackPressed.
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
	    manejado = super.onKeyDown(keyCode, event);
	  }

	  return manejado;
	}
	
	@Override
	public void onBackPressed() {
		finish();
		// Must follow finish so the fade applies to this exit.
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}
}

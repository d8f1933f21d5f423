/*
 * Image-only splash, reached when the intro video fails to play. It logs that the image splash was
 * loaded, waits 3000 ms, then opens the main menu and finishes itself.
 */
package com.gallemex.tedxsantantoni.actividad.splash;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.flurry.android.FlurryAgent;
import com.gallemex.tedxsantantoni.R;
import com.gallemex.tedxsantantoni.actividad.AbstractSinCabeceraActivity;
import com.gallemex.tedxsantantoni.actividad.menu.MenuActivity;

import java.util.HashMap;
import java.util.Map;

public class SplashAlternativoActivity extends AbstractSinCabeceraActivity {

	private Activity actividad;
	private ProgressDialog panelDeProgreso;
	
	@Override
	protected int obtenerVista() {
		return R.layout.splash_alternativo;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		actividad = this;
		Map<String, String> tipo = new HashMap<String, String>();
		tipo.put("tipo", "IMAGEN");
		FlurryAgent.logEvent("Cargamos el splash", tipo, true);
		
		// A Handler created in onCreate posts to the main thread's looper, so run executes on the
		// UI thread.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// Back during the wait has already finished the splash: nothing is shown or opened.
				if (actividad.isFinishing())
					return;
				// The progress dialog is shown and dismissed in the same run call, around the menu
				// launch.
				panelDeProgreso = ProgressDialog.show(actividad, "", "Cargando...", true);
				actividad.startActivity(new Intent(actividad, MenuActivity.class));
				panelDeProgreso.dismiss();
				actividad.finish();
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		}, 3000);
	}
	
	

}

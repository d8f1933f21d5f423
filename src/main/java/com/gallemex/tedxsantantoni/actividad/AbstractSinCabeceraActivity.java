/*
 * Base activity whose screens show no custom title bar, because the header check returns false and
 * the header setter does nothing.
 */
package com.gallemex.tedxsantantoni.actividad;

import android.os.Bundle;

public abstract class AbstractSinCabeceraActivity extends AbstractActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(obtenerVista());
	}

	@Override
	protected Boolean comprobarSiPermiteCabecera() {
		// Skips requestWindowFeature, so no custom title is requested before the layout is set.
		return false;
	}
	
	@Override
	protected void fijarLaCabecera(Boolean permiteCambiarLaCabecera) {
		
	}
}

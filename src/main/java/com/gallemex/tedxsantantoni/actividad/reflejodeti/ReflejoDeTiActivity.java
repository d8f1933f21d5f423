/*
 * Lets the user take a photo with the camera or pick one from the gallery, then share it through a
 * send chooser. capturarUnaImagen points the camera at a temp file named in nombreDeLaImagen, and
 * cargarUnaImagen asks for any image. onActivityResult decodes whichever result came back into
 * imagenAEnviar before calling enviarLaImagenCargada. That method writes the bitmap into the media
 * store and sends its URI with a fixed recipient and subject, or shows a toast when no bitmap is
 * held. The file name survives recreation through the saved instance state, because the camera
 * result is read from that file and not from the returned intent.
 */
package com.gallemex.tedxsantantoni.actividad.reflejodeti;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.gallemex.tedxsantantoni.R;
import com.gallemex.tedxsantantoni.Utils;
import com.gallemex.tedxsantantoni.actividad.AbstractMenuActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReflejoDeTiActivity extends AbstractMenuActivity {

	private static final String TAG = "ReflejoDeTiActivity";
	/**
	 * Request codes for the three chooser launches; onActivityResult dispatches on them.
	 */
	private static final int CODIGO_HACER_FOTO = 1;
	private static final int CODIGO_CARGAR_IMAGEN = 2;
	private static final int CODIGO_ENVIAR_IMAGEN = 3;
	
	/**
	 * Bitmap decoded from the last camera or gallery result; null means there is nothing to send.
	 */
	private Bitmap imagenAEnviar = null;

	/**
	 * Name of the temp file given to the camera; it must still hold the same value when the camera
	 * result arrives.
	 */
	private String nombreDeLaImagen = "";

	@Override
	protected void onSaveInstanceState(Bundle estado) {
		super.onSaveInstanceState(estado);
		// The activity may be recreated while the camera is in front.
		estado.putString("nombreDeLaImagen", nombreDeLaImagen);
	}

	@Override
	protected void onRestoreInstanceState(Bundle estado) {
		super.onRestoreInstanceState(estado);
		// Restores the name so that a recreated activity reads the same file the camera wrote.
		nombreDeLaImagen = estado.getString("nombreDeLaImagen");
	}

	@Override
	protected int obtenerVista() {
		return R.layout.reflejo_de_ti;
	}

	@Override
	protected int obtenerIdDeLaVistaPrincipal() {
		return R.id.vista_principal;
	}

	@Override
	protected List<Integer> obtenerElementosConSuPropioEvento() {
		// Extends the inherited list with the camera and gallery button ids rather than replacing
		// it.
		List<Integer> elementos = super.obtenerElementosConSuPropioEvento();
		elementos.add(R.id.reflejo_de_ti_boton_camara);
		elementos.add(R.id.reflejo_de_ti_boton_galeria);
		return elementos;
	}

	/**
	 * Takes a View so it fits a click handler; it hides the menu, logs the chosen source, and
	 * launches the camera only when some app can handle ACTION_IMAGE_CAPTURE.
	 */
	public void capturarUnaImagen(View v) {
		menu.ocultarElMenu();
		Map<String,String> params = new HashMap<String,String>();
   	 	params.put("medio", "CAMARA");
   	 	FlurryAgent.logEvent("Coger una imagen de REFLEJO DE TI", params, true);
		if (Utils.isIntentAvailable(this, MediaStore.ACTION_IMAGE_CAPTURE)) {
			try {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// Nombre del fichero temporal donde la cámara guardará la foto
				nombreDeLaImagen = "TED_" + System.currentTimeMillis() + ".jpg";
				// With EXTRA_OUTPUT the camera writes the full image to this file, which is why
				// onActivityResult reads the file and ignores the returned data.
				intent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(Utils.getTempFile(this, nombreDeLaImagen)));

				startActivityForResult(Intent.createChooser(intent, this.getResources().getString(R.string.reflejo_de_ti_hacer_foto)),
						CODIGO_HACER_FOTO);
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			} catch (Exception excepcion) {
				Log.e("Se ha producido un error al ir a hacer una foto con la c\u00e1mara",excepcion.toString());
				Map<String,String> params2 = new HashMap<String,String>();
	   		 	params2.put("Excepcion", excepcion.toString());
	   		 	FlurryAgent.logEvent("Se ha producido un error al ir a hacer una foto con la c\u00e1mara", params2, true);
			}
		} else {
			// With no camera app the event is only logged, and the user sees no message.
			FlurryAgent.logEvent("El usuario no dispone de c\u00e1mara",true);
		}
	}

	public void cargarUnaImagen(View v) {
		menu.ocultarElMenu();
		Map<String,String> params = new HashMap<String,String>();
   	 	params.put("medio", "GALERIA");
   	 	FlurryAgent.logEvent("Coger una imagen de REFLEJO DE TI", params, true);
		if (Utils.isIntentAvailable(this, Intent.ACTION_PICK)) {
			try {
				Intent intent = new Intent(Intent.ACTION_PICK);
				// Limits the picker to image MIME types; the selection comes back as a URI in the
				// result data.
				intent.setType("image/*");
				startActivityForResult(Intent.createChooser(intent, this.getResources().getString(R.string.reflejo_de_ti_elegir_foto)),
						CODIGO_CARGAR_IMAGEN);
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			} catch (Exception excepcion) {
				Log.e("Se ha producido un error al ir a la galer\u00eda de im\u00e1genes ",excepcion.toString());
				Map<String,String> params2 = new HashMap<String,String>();
	   		 	params2.put("Excepcion", excepcion.toString());
	   		 	FlurryAgent.logEvent("Se ha producido un error al ir a la galer\u00eda de im\u00e1genes", params2, true);
			}
		} else {
			FlurryAgent.logEvent("El usuario no dispone de galer\u00eda de im\u00e1genes",true);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result hides the menu, but only RESULT_OK loads or sends anything, so a cancelled
		// camera or picker leaves the previous bitmap in place.
		menu.ocultarElMenu();
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case CODIGO_HACER_FOTO :
				try {
					// Rebuilds the path from nombreDeLaImagen, so it must match the name set in
					// capturarUnaImagen or the restored state.
					File file = Utils.getTempFile(this, nombreDeLaImagen);
					imagenAEnviar = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.fromFile(file));
				} catch (IOException e) {
					// If reading fails, no image is left to send, so enviarLaImagenCargada below
					// asks for one.
					imagenAEnviar = null;
					Log.e(TAG, e.getMessage(), e);
					Map<String,String> params2 = new HashMap<String,String>();
		   		 	params2.put("Excepcion", e.toString());
		   		 	FlurryAgent.logEvent("Se ha producido un error al cargar la imagen hecha", params2, true);
				}
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
				enviarLaImagenCargada();
				break;

			case CODIGO_CARGAR_IMAGEN :
				try {
					InputStream imagen = getContentResolver().openInputStream(data.getData());
					// decodeStream returns null for data it cannot decode, which also leads to the
					// toast instead of a send.
					imagenAEnviar = BitmapFactory.decodeStream(imagen);
					imagen.close();
				} catch (IOException e) {
					// If opening fails, no image is left to send, so the toast asks for one.
					imagenAEnviar = null;
					Log.e(TAG, e.getMessage(), e);
					Map<String,String> params2 = new HashMap<String,String>();
		   		 	params2.put("Excepcion", e.toString());
		   		 	FlurryAgent.logEvent("Se ha producido un error al cargar la imagen seleccionada", params2, true);
				}
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
				enviarLaImagenCargada();
				break;

			// Returning from the share chooser only plays the transition; the bitmap is kept for
			// another send.
			case CODIGO_ENVIAR_IMAGEN :
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
				break;
			}
		}
	}

	public void enviarLaImagenCargada() {
		FlurryAgent.logEvent("REFLEJO DE TI => ENVIAR FOTO ",true);
		menu.ocultarElMenu();
		try {
			if (imagenAEnviar != null) {
				Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
				intent.putExtra(Intent.EXTRA_EMAIL, new String[] { "fotos@evento.example" });
				intent.putExtra(Intent.EXTRA_SUBJECT, "Im\u00e1gen reflejo de t\u00ed");
				intent.setType("image/png");
				
				ArrayList<Uri> uris = new ArrayList<Uri>();
				
				// insertImage saves the bitmap into the shared media store and returns its content
				// URI as a string, so each send adds a new entry there.
				String path = MediaStore.Images.Media.insertImage(getContentResolver(), 
						imagenAEnviar, "title", null); 
				Uri screenshotUri = Uri.parse(path); 
				uris.add(screenshotUri);
				
				// Under ACTION_SEND_MULTIPLE, EXTRA_STREAM carries a list of URIs, here holding
				// the single image.
				intent.putExtra(Intent.EXTRA_STREAM, uris); 
				
				startActivityForResult(Intent.createChooser(intent, this.getResources().getString(R.string.reflejo_de_ti_enviar_foto)),
						CODIGO_ENVIAR_IMAGEN);
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			} else {
				// Shown centred on a dark background when no bitmap is held.
				Toast toast = Toast.makeText(this, R.string.reflejo_de_ti_debe_cargar_una_imagen,Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.getView().setBackgroundResource(android.R.color.background_dark);
				toast.show();
			}
		} catch (Exception excepcion) {
			// Any failure while preparing the send is only logged and reported to Flurry, and the
			// user sees no message.
			Log.e("Se ha producido un error al ir a enviar la imagen ",excepcion.toString());
			Map<String,String> params2 = new HashMap<String,String>();
   		 	params2.put("Excepcion", excepcion.toString());
   		 	FlurryAgent.logEvent("Se ha producido un error al ir a enviar la imagen", params2, true);
		}
	}
}

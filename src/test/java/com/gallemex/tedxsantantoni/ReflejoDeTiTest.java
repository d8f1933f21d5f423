/*
 * Tests the photo section against a fake media store. Medios is registered under the media
 * authority, so the app's media calls reach it, and almacen collects whatever the app writes to
 * the Uri that insert returns. Each scenario fakes installed apps with instalar and clicks a
 * button with pulsar to get the chooser. It then writes a small PNG where the captured or picked
 * photo should be, feeds the result back with devolver, and checks the send chooser with
 * comprobarElEnvio. MediaQueLee and ToastConVista are enabled per test through @Config for
 * behaviour closer to a device's.
 */
package com.gallemex.tedxsantantoni;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;
import android.widget.Toast;

import com.gallemex.tedxsantantoni.actividad.reflejodeti.ReflejoDeTiActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * Reflejo de ti: a photo from the camera or the gallery goes to the send chooser.
 */
@RunWith(RobolectricTestRunner.class)
public class ReflejoDeTiTest {

	/**
	 * The saved copy that is sent and the Uri of the camera's output get different ids, so the
	 * checks can tell them apart.
	 */
	private static final Uri GUARDADA = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1);
	private static final Uri ESCANEADA = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 2);

	/**
	 * The device's media store: Android turns the camera's file:// output into the Uri that it scans
	 * the file as, and insertImage saves each new image as GUARDADA.
	 */
	public static class Medios extends ContentProvider {
		/**
		 * The path that the app handed to call; the test writes the camera's picture there, as a
		 * camera app would.
		 */
		File escaneada;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Bundle call(String metodo, String ruta, Bundle extras) {
			// ruta is the argument of call, here the file path whose content Uri the app asks for.
			escaneada = new File(ruta);
			Bundle salida = new Bundle();
			// Whatever file is asked for, the answer is always ESCANEADA, which is the value the
			// camera test expects as EXTRA_OUTPUT.
			salida.putParcelable(Intent.EXTRA_STREAM, ESCANEADA);
			return salida;
		}

		@Override
		public Uri insert(Uri uri, ContentValues valores) {
			// Every insert answers with GUARDADA, so almacen receives the bytes of each saved
			// image, and comprobarElEnvio resets it between checks.
			return GUARDADA;
		}

		@Override
		public int update(Uri uri, ContentValues valores, String donde, String[] argumentos) {
			return 1;
		}

		@Override
		public int delete(Uri uri, String donde, String[] argumentos) {
			return 0;
		}

		@Override
		public Cursor query(Uri uri, String[] columnas, String donde, String[] argumentos, String orden) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}
	}

	/**
	 * Bytes written by the app through openOutputStream(GUARDADA); comprobarElEnvio only requires
	 * that some arrived.
	 */
	private final ByteArrayOutputStream almacen = new ByteArrayOutputStream();
	private Medios medios;

	@Before
	public void prepararElDispositivo() {
		Pruebas.retenerLasTareas();
		// Registering under the media authority makes MediaStore Uris, which use that authority,
		// resolve to this provider.
		medios = Robolectric.setupContentProvider(Medios.class, "media");
		// Routes openOutputStream(GUARDADA) on the application's resolver into almacen.
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerOutputStream(GUARDADA, almacen);
	}

	private static void instalar(String accion) {
		// Registers an activity of a placeholder package as the handler of that action, so the app
		// finds something to start; without one the buttons start nothing, as
		// sinCamaraNiGaleriaLosBotonesNoAbrenNada checks.
		ResolveInfo aplicacion = new ResolveInfo();
		aplicacion.activityInfo = new ActivityInfo();
		aplicacion.activityInfo.packageName = "com.example.app";
		aplicacion.activityInfo.name = "com.example.app.Principal";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(accion), aplicacion);
	}

	private static void escribirUnPng(OutputStream salida) throws IOException {
		// A blank 4×4 ARGB bitmap written as PNG; the quality argument does not matter for PNG,
		// and closing the stream flushes the file for the reader.
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, salida);
		salida.close();
	}

	/**
	 * Clicks the button and returns the chooser it opens for that action.
	 */
	private static Intent pulsar(ReflejoDeTiActivity reflejo, int boton, String accion) {
		reflejo.findViewById(boton).performClick();
		// Idling runs anything the click posted before the started intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent selector = shadowOf(reflejo).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, selector.getAction());
		// The action being checked belongs to the intent wrapped inside the chooser, not to the
		// chooser itself.
		assertEquals(accion, ((Intent) selector.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
		return selector;
	}

	private static void devolver(ReflejoDeTiActivity reflejo, Intent selector, Intent datos) {
		// The chooser is passed as the request, so the result reaches onActivityResult with the
		// request code the app used to start it.
		shadowOf(reflejo).receiveResult(selector, Activity.RESULT_OK, datos);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void comprobarElEnvio(ReflejoDeTiActivity reflejo) {
		Intent selector = shadowOf(reflejo).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, selector.getAction());
		// The send intent must carry the fixed recipient and subject, the PNG type and exactly one
		// stream, which is the saved copy GUARDADA and never the camera's ESCANEADA.
		Intent envio = selector.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND_MULTIPLE, envio.getAction());
		assertArrayEquals(new String[] { "fotos@evento.example" }, envio.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Im\u00e1gen reflejo de t\u00ed", envio.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("image/png", envio.getType());
		assertEquals(Collections.singletonList(GUARDADA), envio.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
		assertTrue(almacen.size() > 0);
		// Resetting lets the next check in the same test see only the bytes of its own image.
		almacen.reset();
	}

	@Test
	public void laFotoDeLaCamaraOLaDeLaGaleriaSeOfreceParaEnviar() throws IOException {
		instalar(MediaStore.ACTION_IMAGE_CAPTURE);
		instalar(Intent.ACTION_PICK);
		ReflejoDeTiActivity reflejo = Pruebas.abrirSeccion(6, ReflejoDeTiActivity.class).get();

		Intent camara = pulsar(reflejo, R.id.reflejo_de_ti_boton_camara, MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera is told to write to the Uri that Medios returned, and the file behind it must
		// sit in the app's external cache directory.
		assertEquals(ESCANEADA, ((Intent) camara.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		assertEquals(reflejo.getExternalCacheDir(), medios.escaneada.getParentFile());
		// Plays the camera app by writing the photo to the very file the app chose.
		escribirUnPng(new FileOutputStream(medios.escaneada));
		// The camera returns no data intent, so the app must find the picture from the output it
		// chose itself.
		devolver(reflejo, camara, null);
		comprobarElEnvio(reflejo);

		Intent galeria = pulsar(reflejo, R.id.reflejo_de_ti_boton_galeria, Intent.ACTION_PICK);
		assertEquals("image/*", ((Intent) galeria.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
		// A gallery Uri whose stream is registered to yield a real PNG, so opening it gives
		// readable bytes.
		Uri elegida = Uri.parse("content://galeria/imagenes/1");
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		escribirUnPng(png);
		shadowOf(reflejo.getContentResolver()).registerInputStream(elegida, new ByteArrayInputStream(png.toByteArray()));
		devolver(reflejo, galeria, new Intent().setData(elegida));
		comprobarElEnvio(reflejo);
	}

	/**
	 * Images.Media.getBitmap as Android runs it, decoding what the Uri opens; Robolectric's gives a
	 * blank bitmap for any Uri.
	 */
	@Implements(MediaStore.Images.Media.class)
	public static class MediaQueLee {
		@Implementation
		protected static Bitmap getBitmap(ContentResolver resolutor, Uri uri) throws IOException {
			// decodeStream returns null for bytes it cannot decode, and a failure to open the Uri
			// propagates as an IOException.
			InputStream entrada = resolutor.openInputStream(uri);
			Bitmap imagen = BitmapFactory.decodeStream(entrada);
			entrada.close();
			return imagen;
		}
	}

	@Test
	@Config(shadows = MediaQueLee.class)
	public void laFotoDeLaCamaraSeEnviaAunqueLaActividadSeRecreeMientrasTanto() throws IOException {
		instalar(MediaStore.ACTION_IMAGE_CAPTURE);
		ActivityController<ReflejoDeTiActivity> controlador = Pruebas.abrirSeccion(6, ReflejoDeTiActivity.class);
		Intent camara = pulsar(controlador.get(), R.id.reflejo_de_ti_boton_camara, MediaStore.ACTION_IMAGE_CAPTURE);
		escribirUnPng(new FileOutputStream(medios.escaneada));
		controlador.recreate();
		devolver(controlador.get(), camara, null);
		comprobarElEnvio(controlador.get());
	}

	@Test
	public void sinCamaraNiGaleriaLosBotonesNoAbrenNada() {
		ReflejoDeTiActivity reflejo = Pruebas.abrirSeccion(6, ReflejoDeTiActivity.class).get();
		// No handler is registered in this test, so neither button may start any intent.
		reflejo.findViewById(R.id.reflejo_de_ti_boton_camara).performClick();
		reflejo.findViewById(R.id.reflejo_de_ti_boton_galeria).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(reflejo).getNextStartedActivity());
	}

	/**
	 * A text toast with its own view, as Android makes it for an app that targets an SDK below 30;
	 * Robolectric's has none.
	 */
	@Implements(Toast.class)
	public static class ToastConVista extends ShadowToast {
		@Implementation
		protected static Toast makeText(Context contexto, int texto, int duracion) {
			// Built through ShadowToast's makeText, so the toast is still recorded for
			// getTextOfLatestToast, and then given a TextView of its own.
			Toast toast = ShadowToast.makeText(contexto, texto, duracion);
			toast.setView(new TextView(contexto));
			return toast;
		}
	}

	@Test
	@Config(shadows = ToastConVista.class)
	public void sinImagenCargadaSePideUnaYNoSeEnviaNada() {
		// Robolectric's Images.Media.getBitmap never reads the camera's file, so the unreadable picture
		// is a gallery one that the media store has no file for.
		instalar(Intent.ACTION_PICK);
		ReflejoDeTiActivity reflejo = Pruebas.abrirSeccion(6, ReflejoDeTiActivity.class).get();
		Intent galeria = pulsar(reflejo, R.id.reflejo_de_ti_boton_galeria, Intent.ACTION_PICK);
		// Image id 7 has no registered stream, and Medios.query returns null, so the picked image
		// cannot be loaded.
		devolver(reflejo, galeria, new Intent().setData(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 7)));
		// The app must ask for an image with the toast and must start no send intent.
		assertEquals(reflejo.getString(R.string.reflejo_de_ti_debe_cargar_una_imagen), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(reflejo).getNextStartedActivity());
	}
}

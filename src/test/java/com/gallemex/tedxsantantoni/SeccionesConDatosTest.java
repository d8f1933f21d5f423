/*
 * Tests the four sections that load data from the replacement server: blog, speakers, programme
 * and live tweets. Each test gets its own temporary copy of the stub data with a server over it,
 * edits those files with anhadir, and refreshes the list to see the change arrive. Loads wait in
 * the paused executor until Pruebas.esperar runs them, so every read of a list follows an esperar.
 * getListAdapter is the section's own adapter, while getListView().getAdapter() also holds the
 * refresh header at position 0 and, in the live tweets section, a footer at the end.
 */
package com.gallemex.tedxsantantoni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.gallemex.stubs.ServidorDeReemplazo;
import com.gallemex.tedxsantantoni.actividad.endirecto.EnDirectoActivity;
import com.gallemex.tedxsantantoni.actividad.menu.MenuActivity;
import com.gallemex.tedxsantantoni.actividad.noticias.NoticiaActivity;
import com.gallemex.tedxsantantoni.actividad.noticias.NoticiasActivity;
import com.gallemex.tedxsantantoni.actividad.ponentes.PonenteActivity;
import com.gallemex.tedxsantantoni.actividad.ponentes.PonentesActivity;
import com.gallemex.tedxsantantoni.actividad.programa.ProgramaActivity;
import com.gallemex.tedxsantantoni.modelo.ponente.Ponente;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Blog, speakers, programme and live tweets, loaded from the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class SeccionesConDatosTest {

	/**
	 * A fresh folder for each test, deleted after it, so edits never leak into the next test.
	 */
	@Rule
	public TemporaryFolder datos = new TemporaryFolder();

	private ServidorDeReemplazo servidor;

	@Before
	public void arrancar() throws IOException {
		Pruebas.retenerLasTareas();
		servidor = Pruebas.arrancarServidor(datos.getRoot());
	}

	@After
	public void parar() {
		// Stops the server after each test, including tests that already stopped it to force
		// failures.
		servidor.parar();
	}

	@Test
	public void elBlogMuestraLosTitularesYUnToqueAbreLaNoticia() {
		NoticiasActivity blog = Pruebas.abrirSeccion(4, NoticiasActivity.class).get();
		Pruebas.esperar();
		// The titles of noticias.xml in the order the list shows them; textos reads the section's
		// adapter, which excludes the header.
		assertEquals(Arrays.asList("Abiertas las inscripciones", "Conoce a los ponentes", "El programa ya está disponible"),
				textos(blog, R.id.ponentes_fila_nombre));

		// Row 0 is the refresh header, so row 1 is the first post.
		shadowOf(blog.getListView()).performItemClick(1);
		NoticiaActivity noticia = Pruebas.abrirLaSiguiente(blog, NoticiaActivity.class).get();
		assertEquals("Abiertas las inscripciones", ((TextView) noticia.findViewById(R.id.noticia_titular)).getText().toString());
		String html = shadowOf((WebView) noticia.findViewById(R.id.noticia_texto)).getLastLoadDataWithBaseURL().data;
		// The post's HTML goes to the WebView with a base URL, and its link must arrive unescaped.
		assertTrue(html.contains("<a href=\"http://www.tedxsantantoni.com/inscripciones/\">inscríbete aquí</a>"));
	}

	@Test
	public void tirarDeLaListaRecargaElBlogYUnFalloLaDejaComoEstaba() throws IOException {
		NoticiasActivity blog = Pruebas.abrirSeccion(4, NoticiasActivity.class).get();
		Pruebas.esperar();
		// Changes only the server's copy of the file; the list shows nothing new until it
		// refreshes.
		anhadir("noticias.xml", "</channel>", "<item><title>Nueva noticia</title><link>http://n/</link></item></channel>");

		ListView lista = blog.getListView();
		TextView etiqueta = (TextView) lista.getAdapter().getView(0, null, lista).findViewById(R.id.pull_to_refresh_text);
		assertEquals(blog.getString(R.string.pull_to_refresh_tap_label), etiqueta.getText().toString());
		// Going down at y 10 and moving to 60, then 65, is a short pull that shows the pull label.
		// Moving on to 400 passes the point where letting go refreshes, and the up event starts
		// the refresh.
		tocar(lista, MotionEvent.ACTION_DOWN, 10);
		tocar(lista, MotionEvent.ACTION_MOVE, 60);
		tocar(lista, MotionEvent.ACTION_MOVE, 65);
		assertEquals(blog.getString(R.string.pull_to_refresh_pull_label), etiqueta.getText().toString());
		tocar(lista, MotionEvent.ACTION_MOVE, 400);
		assertEquals(blog.getString(R.string.pull_to_refresh_release_label), etiqueta.getText().toString());
		tocar(lista, MotionEvent.ACTION_UP, 400);
		assertEquals(blog.getString(R.string.pull_to_refresh_refreshing_label), etiqueta.getText().toString());
		// Rebuilding header row 0 shows its progress indicator while the reload waits in the
		// executor.
		assertEquals(View.VISIBLE, lista.getAdapter().getView(0, null, lista).findViewById(R.id.pull_to_refresh_progress).getVisibility());

		Pruebas.esperar();
		// After the reload, the appended post is last and the header is back to its tap label.
		assertEquals(Arrays.asList("Abiertas las inscripciones", "Conoce a los ponentes", "El programa ya está disponible", "Nueva noticia"),
				textos(blog, R.id.ponentes_fila_nombre));
		assertEquals(blog.getString(R.string.pull_to_refresh_tap_label), etiqueta.getText().toString());

		servidor.parar();
		// With the server stopped the reload fails; the list keeps its four posts and the header
		// returns to its tap label.
		refrescarTocandoLaCabecera(blog);
		assertEquals(4, blog.getListAdapter().getCount());
		assertEquals(blog.getString(R.string.pull_to_refresh_tap_label), etiqueta.getText().toString());
	}

	@Test
	public void losPonentesVanPorNombreYCadaUnoMuestraSuFotoYSusEnlacesEnOrden() throws IOException {
		PonentesActivity ponentes = Pruebas.abrirSeccion(3, PonentesActivity.class).get();
		Pruebas.esperar();
		// Names are in alphabetical order, whatever their order in the file, as the refresh below
		// also shows.
		assertEquals(Arrays.asList("Ana Bonet", "Carlos Torres", "Marta Ribas"), textos(ponentes, R.id.ponentes_fila_nombre));

		// Rows passed to abrirPonente count the header as 0, so row 3 is the third speaker in the
		// list.
		PonenteActivity marta = abrirPonente(ponentes, 3);
		assertEquals("Marta Ribas", ((TextView) marta.findViewById(R.id.ponente_nombre)).getText().toString());
		assertTrue(((TextView) marta.findViewById(R.id.ponente_descripcion)).getText().length() > 0);
		ImageView foto = (ImageView) marta.findViewById(R.id.ponente_imagen);
		Ponente ponente = marta.getIntent().getParcelableExtra("ponente");
		assertNotNull(((TEDApplication) marta.getApplication()).obtenerImagen(ponente.getUrlDeLaFoto()));
		// The shown photo must be the very Bitmap that the application holds for that URL, not a
		// second copy of it.
		assertSame(((TEDApplication) marta.getApplication()).obtenerImagen(ponente.getUrlDeLaFoto()), ((BitmapDrawable) foto.getDrawable()).getBitmap());
		int[] iconos = { R.drawable.ic_web, R.drawable.ic_twitter, R.drawable.ic_linkedin, R.drawable.ic_video };
		String[] direcciones = { "http://www.martaribas.example/", "http://www.twitter.com/martaribas",
				"http://www.linkedin.com/in/martaribas", "http://www.youtube.com/watch?v=abc123XYZ" };
		int[] botones = { R.id.ponente_boton_1, R.id.ponente_boton_2, R.id.ponente_boton_3, R.id.ponente_boton_4 };
		// Each of the four buttons shows its link's icon in a fixed order (web, two social
		// profiles, video) and fires ACTION_VIEW with that link.
		for (int i = 0; i < botones.length; i++) {
			ImageView boton = (ImageView) marta.findViewById(botones[i]);
			assertEquals(iconos[i], shadowOf(boton.getDrawable()).getCreatedFromResId());
			boton.performClick();
			Intent enlace = shadowOf(marta).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, enlace.getAction());
			assertEquals(direcciones[i], enlace.getDataString());
		}

		// Only twitter and video: they take the first two places and the second row hides.
		PonenteActivity ana = abrirPonente(ponentes, 1);
		assertEquals(R.drawable.ic_twitter, shadowOf(((ImageView) ana.findViewById(R.id.ponente_boton_1)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.ic_video, shadowOf(((ImageView) ana.findViewById(R.id.ponente_boton_2)).getDrawable()).getCreatedFromResId());
		assertEquals(View.GONE, ana.findViewById(R.id.ponente_botonera_segunda_fila).getVisibility());

		// A speaker with no links hides both rows of buttons.
		PonenteActivity carlos = abrirPonente(ponentes, 2);
		assertEquals(View.GONE, carlos.findViewById(R.id.ponente_botonera_primera_fila).getVisibility());
		assertEquals(View.GONE, carlos.findViewById(R.id.ponente_botonera_segunda_fila).getVisibility());

		anhadir("ponentes.xml", "</channel>", "<item><title>Berta Planells</title></item></channel>");
		refrescarTocandoLaCabecera(ponentes);
		// The speaker appended at the end of the file appears second in the list, because the list
		// sorts by name.
		assertEquals(Arrays.asList("Ana Bonet", "Berta Planells", "Carlos Torres", "Marta Ribas"), textos(ponentes, R.id.ponentes_fila_nombre));
	}

	@Test
	public void elProgramaAgrupaLasCharlasPorDiaYAbreSoloLasQueTienenPonente() throws IOException {
		Locale local = Locale.getDefault();
		// Day and month names in the date headers follow the default locale, so Spanish is set
		// here and restored in finally for the tests that follow.
		Locale.setDefault(new Locale("es", "ES"));
		try {
			ProgramaActivity programa = Pruebas.abrirSeccion(2, ProgramaActivity.class).get();
			Pruebas.esperar();
			// Date headers are rows of their own between talks.
			assertEquals(Arrays.asList("Viernes 03 de mayo", "17:00 Bienvenida", "17:30 Tecnología para el campo", "18:15 Pausa café",
					"Sábado 04 de mayo", "10:00 El mar que nos une", "12:30 Emprender desde una isla", "13:15 Clausura"), filasDelPrograma(programa));

			// Counting the refresh header as row 0, row 7 is "12:30 Emprender desde una isla",
			// which opens its speaker. Row 1, a date header, and row 2, a talk with no speaker,
			// start nothing.
			shadowOf(programa.getListView()).performItemClick(7);
			PonenteActivity ana = Pruebas.abrirLaSiguiente(programa, PonenteActivity.class).get();
			assertEquals("Ana Bonet", ((TextView) ana.findViewById(R.id.ponente_nombre)).getText().toString());
			shadowOf(programa.getListView()).performItemClick(1);
			shadowOf(programa.getListView()).performItemClick(2);
			assertNull(shadowOf(programa).getNextStartedActivity());

			anhadir("programa.xml", "</channel>", "<item><title>Cena</title><inicio>2013-05-04 21:00</inicio></item></channel>");
			refrescarTocandoLaCabecera(programa);
			// The new talk falls on the same day as the last one, so no header is added and it
			// becomes item 8, right after "13:15 Clausura".
			assertEquals("21:00 Cena", filasDelPrograma(programa).get(8));
		} finally {
			Locale.setDefault(local);
		}
	}

	@Test
	public void enDirectoMuestraVeinteTweetsCargaLosAnterioresYRefrescaArriba() throws IOException {
		EnDirectoActivity enDirecto = Pruebas.abrirSeccion(0, EnDirectoActivity.class).get();
		Pruebas.esperar();
		ListView lista = enDirecto.getListView();
		ListAdapter tweets = enDirecto.getListAdapter();
		// The first page shows 20 tweets, with the newest at row 0.
		assertEquals(20, tweets.getCount());
		View fila = tweets.getView(0, null, lista);
		assertEquals("@tedxfan", ((TextView) fila.findViewById(R.id.tweet_usuario_nombre)).getText().toString());
		assertEquals("Último tweet desde #TEDxSantAntoni, gracias @anabonet", ((TextView) fila.findViewById(R.id.tweet_texto)).getText().toString());
		// A second esperar lets the avatar load that the row queued finish before the bitmap is
		// compared.
		Pruebas.esperar();
		assertSame(((TEDApplication) enDirecto.getApplication()).obtenerImagen("http://a0.twimg.com/profile_images/tedxfan.png"),
				((BitmapDrawable) ((ImageView) fila.findViewById(R.id.tweet_usuario_imagen)).getDrawable()).getBitmap());

		// A refresh keeps the footer's older page, and loading that page keeps the refresh's place.
		anhadir("tweets.json", "[", "[{\"id\": 1029, \"from_user\": \"nuevo\", \"text\": \"Recién llegado a #TEDxSantAntoni\"},");
		refrescarTocandoLaCabecera(enDirecto);
		assertEquals(21, tweets.getCount());
		assertEquals("@nuevo", ((TextView) tweets.getView(0, null, lista).findViewById(R.id.tweet_usuario_nombre)).getText().toString());
		assertEquals("@tedxfan", ((TextView) tweets.getView(1, null, lista).findViewById(R.id.tweet_usuario_nombre)).getText().toString());

		// The last position of the ListView's adapter is the footer; clicking it loads the older
		// page.
		View pie = lista.getAdapter().getView(lista.getAdapter().getCount() - 1, null, lista);
		pie.performClick();
		Pruebas.esperar();
		// The older page adds 5 tweets after the 21 already shown, making 26, and the footer then
		// reports that there are no more.
		assertEquals(26, tweets.getCount());
		assertEquals("@laura_ib", ((TextView) tweets.getView(25, null, lista).findViewById(R.id.tweet_usuario_nombre)).getText().toString());
		assertEquals(enDirecto.getString(R.string.pull_to_load_more_no_more_elements), ((TextView) pie.findViewById(R.id.pull_to_refresh_text)).getText().toString());

		anhadir("tweets.json", "[", "[{\"id\": 1030, \"from_user\": \"otro\", \"text\": \"Otro más en #TEDxSantAntoni\"},");
		refrescarTocandoLaCabecera(enDirecto);
		// A second refresh adds only the newest tweet on top, 26 + 1 = 27, and keeps the older
		// page.
		assertEquals(27, tweets.getCount());
		assertEquals("@otro", ((TextView) tweets.getView(0, null, lista).findViewById(R.id.tweet_usuario_nombre)).getText().toString());
		assertEquals("@nuevo", ((TextView) tweets.getView(1, null, lista).findViewById(R.id.tweet_usuario_nombre)).getText().toString());

		enDirecto.findViewById(R.id.en_directo_boton_conectar).performClick();
		// The connect button opens the tweet composer with the hashtag URL-encoded as %23.
		assertEquals("http://twitter.com/intent/tweet?text=%23TEDxSantAntoni", shadowOf(enDirecto).getNextStartedActivity().getDataString());
	}

	@Test
	public void sinServidorCadaSeccionAvisaYVuelveAlMenuPrincipal() {
		// The server is stopped before any section opens, so every section's first load fails.
		servidor.parar();
		List<Class<? extends ListActivity>> secciones = Arrays.asList(EnDirectoActivity.class, ProgramaActivity.class,
				PonentesActivity.class, NoticiasActivity.class);
		// The main menu rows of the four data sections, in the same order as secciones.
		int[] filas = { 0, 2, 3, 4 };
		for (int i = 0; i < filas.length; i++) {
			ListActivity seccion = Pruebas.abrirSeccion(filas[i], secciones.get(i)).get();
			Pruebas.esperar();
			AlertDialog aviso = (AlertDialog) ShadowDialog.getLatestDialog();
			assertEquals(seccion.getString(R.string.sin_conexion_a_internet), shadowOf(aviso).getMessage().toString());
			// The dialog's positive button sends the user back to the main menu and finishes the
			// failed section.
			aviso.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(MenuActivity.class.getName(), shadowOf(seccion).getNextStartedActivity().getComponent().getClassName());
			assertTrue(seccion.isFinishing());
		}
	}

	private PonenteActivity abrirPonente(PonentesActivity ponentes, int fila) {
		// fila counts the refresh header as 0; esperar then lets the speaker's photo load.
		shadowOf(ponentes.getListView()).performItemClick(fila);
		PonenteActivity ponente = Pruebas.abrirLaSiguiente(ponentes, PonenteActivity.class).get();
		Pruebas.esperar();
		return ponente;
	}

	private static void refrescarTocandoLaCabecera(ListActivity seccion) {
		ListView lista = seccion.getListView();
		// A tap on header row 0 refreshes, as the header's tap label says, and esperar runs the
		// reload.
		lista.getAdapter().getView(0, null, lista).performClick();
		Pruebas.esperar();
	}

	private static List<String> textos(ListActivity seccion, int id) {
		List<String> textos = new ArrayList<>();
		// Reads the section's own adapter, so the header and footer are never among the texts.
		for (int i = 0; i < seccion.getListAdapter().getCount(); i++) {
			textos.add(((TextView) seccion.getListAdapter().getView(i, null, seccion.getListView()).findViewById(id)).getText().toString());
		}
		return textos;
	}

	/**
	 * A date header's text, or a talk's time and title.
	 */
	private static List<String> filasDelPrograma(ListActivity programa) {
		List<String> filas = new ArrayList<>();
		for (int i = 0; i < programa.getListAdapter().getCount(); i++) {
			View fila = programa.getListAdapter().getView(i, null, programa.getListView());
			TextView fecha = (TextView) fila.findViewById(R.id.ponencia_fecha);
			// A row counts as a date header when its ponencia_fecha view is visible; otherwise it
			// is read as the time, a space and the title.
			filas.add(fecha.getVisibility() == View.VISIBLE ? fecha.getText().toString()
					: ((TextView) fila.findViewById(R.id.ponencia_hora)).getText() + " " + ((TextView) fila.findViewById(R.id.ponencia_titulo)).getText());
		}
		return filas;
	}

	private void anhadir(String fichero, String marca, String nuevo) throws IOException {
		Path ruta = new File(datos.getRoot(), fichero).toPath();
		// Only the first occurrence of marca is replaced, and the file is left unchanged when
		// marca is absent. nuevo acts as a regex replacement, so a $ or \ in it would be read as a
		// group reference or escape.
		Files.write(ruta, new String(Files.readAllBytes(ruta), StandardCharsets.UTF_8).replaceFirst(Pattern.quote(marca), nuevo)
				.getBytes(StandardCharsets.UTF_8));
	}

	private static void tocar(ListView lista, int accion, float y) {
		// x stays at 50 and only y changes, and each event is dispatched straight to the list.
		lista.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), accion, 50, y, 0));
	}
}

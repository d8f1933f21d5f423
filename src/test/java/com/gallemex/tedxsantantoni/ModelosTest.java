/*
 * Robolectric tests of the models. One feeds a tweet with markup, an ampersand, a user, a hashtag,
 * a URL with a query and an e-mail address through getTextoFormateado and compares the exact HTML.
 * The other writes a news item, and a talk carrying a speaker, to a Parcel and reads them back
 * through CREATOR, checking every field that was set.
 */
package com.gallemex.tedxsantantoni;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import com.gallemex.tedxsantantoni.modelo.endirecto.Tweet;
import com.gallemex.tedxsantantoni.modelo.noticia.Noticia;
import com.gallemex.tedxsantantoni.modelo.ponente.Ponente;
import com.gallemex.tedxsantantoni.modelo.programa.Ponencia;
import com.google.gson.Gson;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The tweet's formatted text, and the models that travel in intents through a Parcel.
 */
@RunWith(RobolectricTestRunner.class)
public class ModelosTest {

	@Test
	public void elTweetSeEscapaYSusEnlacesUsuariosYEtiquetasSonEnlaces() {
		// Gson fills only the text field; the user and the image URL stay null.
		Tweet tweet = new Gson().fromJson("{\"text\": \"<b>Hola</b> & @ana_b: #TEDx http://t.co/x?a=1&b=2 ana@correo.es\"}", Tweet.class);
		assertEquals("&lt;b&gt;Hola&lt;/b&gt; &amp; <a href=\"http://twitter.com/ana_b\">@ana_b</a>: "
				+ "<a href=\"http://twitter.com/search?q=%23TEDx\">#TEDx</a> "
				+ "<a href=\"http://t.co/x?a=1&amp;b=2\">http://t.co/x?a=1&amp;b=2</a> ana@correo.es", tweet.getTextoFormateado());
	}

	@Test
	public void laNoticiaYLaPonenciaConSuPonenteCruzanUnParcel() {
		Noticia noticia = new Noticia();
		noticia.setTitular("Titular");
		noticia.setTexto("<p>Texto</p>");
		Parcel parcel = Parcel.obtain();
		noticia.writeToParcel(parcel, 0);
		// Rewinds the parcel so reading starts at the first field written.
		parcel.setDataPosition(0);
		// The URL was never set, so a null is written and read back in its place.
		Noticia leida = Noticia.CREATOR.createFromParcel(parcel);
		assertEquals("Titular", leida.getTitular());
		assertEquals("<p>Texto</p>", leida.getTexto());

		Ponente ponente = new Ponente();
		ponente.setNombre("Ana Bonet");
		ponente.setUrlDeLaFoto("http://foto/ana.png");
		ponente.setDescripcion("Descripción");
		ponente.setWeb("http://web/");
		ponente.setTwitter("anabonet");
		ponente.setLinkedin("http://linkedin/ana");
		ponente.setVideo("abc");
		Ponencia ponencia = new Ponencia();
		ponencia.setTitulo("charla");
		ponencia.setFechaDeInicio("2013-05-04 12:30");
		// The talk carries the whole speaker, so the speaker's own writeToParcel and Parcel
		// constructor are exercised through it.
		ponencia.setPonente(ponente);
		parcel = Parcel.obtain();
		ponencia.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		Ponencia leidaPonencia = Ponencia.CREATOR.createFromParcel(parcel);
		// The title read back must start with a capital letter although it was set in lower case.
		assertEquals("Charla", leidaPonencia.getTitulo());
		assertEquals(ponencia.getFechaDeInicio(), leidaPonencia.getFechaDeInicio());
		Ponente leido = leidaPonencia.getPonente();
		// All seven speaker fields are compared as one ordered list, so two fields read in the
		// wrong order show up as a mismatch.
		assertEquals(Arrays.asList("Ana Bonet", "http://foto/ana.png", "Descripción", "http://web/", "anabonet", "http://linkedin/ana", "abc"),
				Arrays.asList(leido.getNombre(), leido.getUrlDeLaFoto(), leido.getDescripcion(), leido.getWeb(), leido.getTwitter(),
						leido.getLinkedin(), leido.getVideo()));
	}
}

/*
 * Binds tweets to list rows and lets the list grow at either end. The constructor decodes the
 * launcher icon as the default bitmap for an asynchronous image loader. Each row asks that loader
 * for the user's picture, prefixes the user name with "@", and renders the tweet text from HTML.
 * Newer tweets are inserted at the top in their given order, and older ones are appended at the
 * bottom.
 */
package com.gallemex.tedxsantantoni.adapter.endirecto;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallemex.framework.GestorAsincronoDeImagenes;
import com.gallemex.framework.adapter.AbstractAdapter;
import com.gallemex.tedxsantantoni.R;
import com.gallemex.tedxsantantoni.TEDApplication;
import com.gallemex.tedxsantantoni.modelo.endirecto.Tweet;

import java.util.List;

public class TweetsAdapter extends AbstractAdapter<Tweet> {

	// Payload

	private final GestorAsincronoDeImagenes gestorAsincronoDeImagenes;

	// Constructor(es)

	public TweetsAdapter(final Context contexto, final int resource, final List<Tweet> elementos) {
		super(contexto, resource, elementos);

		final Bitmap imagenDefecto = BitmapFactory.decodeResource(contexto.getResources(), R.drawable.ic_launcher);
		// The context is cast to Activity and its application to TEDApplication, so passing any
		// other kind of Context throws ClassCastException.
		gestorAsincronoDeImagenes = new GestorAsincronoDeImagenes(imagenDefecto, (TEDApplication) ((Activity) contexto).getApplication());
	}

	// Metodo(s) de extension

	@Override
	protected void fijarLosDatosDeCadaFila(final Tweet tweet, final View vista) {
		final ImageView imagenDelUsuarioDelTweet = (ImageView) vista.findViewById(R.id.tweet_usuario_imagen);
		gestorAsincronoDeImagenes.download(tweet.getUrlDeLaImagen(), imagenDelUsuarioDelTweet);

		final TextView usuarioDelTweet = (TextView) vista.findViewById(R.id.tweet_usuario_nombre);
		usuarioDelTweet.setText("@" + tweet.getUsuario());

		final TextView textoDelTweet = (TextView) vista.findViewById(R.id.tweet_texto);
		textoDelTweet.setText(Html.fromHtml(tweet.getTextoFormateado()));
	}

	// Metodos(s)

	@Override
	public void anhadirElementos(final List<Tweet> tweets) {
		// A null or empty list is ignored, so the adapter is not touched.
		if (tweets == null || tweets.isEmpty()) {
			return;
		}

		/* Hay que anhadir los nuevos tweets al principio, conservando su orden. */

		final int posicionDelUltimoTweet = tweets.size() - 1;
		// Inserting at position 0 from last to first keeps the batch order. For example, adding
		// [a, b, c] to [x] inserts c, then b, then a, giving [a, b, c, x].
		for (int posicion = posicionDelUltimoTweet; posicion >= 0; posicion--) {
			insert(tweets.get(posicion), 0);
		}
	}

	public void anhadirTweetsAlFinal(final List<Tweet> tweets) {
		if (tweets == null || tweets.isEmpty()) {
			return;
		}

		for (final Tweet tweet : tweets) {
			// getCount() is read again on each pass, so each tweet lands right after the one
			// before it.
			insert(tweet, getCount());
		}
	}

}

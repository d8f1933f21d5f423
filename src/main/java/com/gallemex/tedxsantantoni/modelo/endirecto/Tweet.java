/*
 * Maps one tweet of a search result with Gson. getTextoFormateado builds an HTML form of its text
 * in which URLs, @users and #hashtags become links and all other text is escaped. The lookbehinds
 * in the pattern stop an @ or # that follows a word character, as in an e-mail address, from
 * becoming a link.
 */
package com.gallemex.tedxsantantoni.modelo.endirecto;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Tweet de la respuesta de la búsqueda; Gson rellena los campos desde las claves del JSON.
 */
public class Tweet {

	/**
	 * Links, @users and #hashtags, each becoming a link in the formatted text.
	 */
	private static final Pattern ENLACES = Pattern.compile("(https?://\\S+)|(?<!\\w)@(\\w+)|(?<!\\w)#(\\w+)");

	// Payload

	@SerializedName("from_user")
	private String usuario;

	@SerializedName("profile_image_url")
	private String urlDeLaImagen;

	@SerializedName("text")
	private String texto;

	// Metodo(s)

	public String getUsuario() {
		return usuario;
	}

	public String getUrlDeLaImagen() {
		return urlDeLaImagen;
	}

	/**
	 * The text as HTML for Html.fromHtml: escaped, with its links, @users and #hashtags made links.
	 */
	public String getTextoFormateado() {
		final StringBuilder html = new StringBuilder();
		// texto must not be null; a tweet with no "text" key makes matcher throw
		// NullPointerException.
		final Matcher enlace = ENLACES.matcher(texto);
		int desde = 0;
		while (enlace.find()) {
			// Text between matches is escaped on its own, so markup in the tweet shows as text.
			html.append(TextUtils.htmlEncode(texto.substring(desde, enlace.start())));
			// Group 1 is a whole URL, group 2 a user name and group 3 a hashtag word. A URL runs
			// to the next whitespace, so trailing punctuation joins the link. "#TEDx" gives
			// search?q=%23TEDx.
			String destino = enlace.group(1);
			if (enlace.group(2) != null) {
				destino = "http://twitter.com/" + enlace.group(2);
			} else if (enlace.group(3) != null) {
				destino = "http://twitter.com/search?q=%23" + enlace.group(3);
			}
			// The href is escaped too, so an & in a URL becomes &amp;, which Html.fromHtml reads
			// back as &.
			html.append("<a href=\"").append(TextUtils.htmlEncode(destino)).append("\">")
					.append(TextUtils.htmlEncode(enlace.group())).append("</a>");
			desde = enlace.end();
		}
		// Adds the escaped tail after the last match, or the whole text when nothing matched.
		return html.append(TextUtils.htmlEncode(texto.substring(desde))).toString();
	}

}

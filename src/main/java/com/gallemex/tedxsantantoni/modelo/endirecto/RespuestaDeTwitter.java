/*
 * Holds a Twitter search response as mapped by Gson. The results field matches the JSON key by
 * name. next_page and refresh_url are bound by annotation and exposed as the URLs for the next
 * page and for newer tweets.
 */
package com.gallemex.tedxsantantoni.modelo.endirecto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RespuestaDeTwitter {

	// Payload

	public List<Tweet> results;

	@SerializedName("next_page")
	public String nextPage;

	@SerializedName("refresh_url")
	public String refreshUrl;

	// Metodo(s)

	public List<Tweet> getTweets() {
		return results;
	}

	public String getUrlParaLosNuevosTweets() {
		return refreshUrl;
	}

	public String getUrlParaLaSiguientePaginaDeResultados() {
		return nextPage;
	}

}

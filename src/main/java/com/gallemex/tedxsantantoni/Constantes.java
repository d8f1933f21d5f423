/*
 * Holds fixed web addresses used by the app: the event's news, programme and speaker feeds, a
 * tweet-composing link, several external sites, and search endpoints for the event hashtag.
 */
package com.gallemex.tedxsantantoni;

public class Constantes {
	public static final String URL_GALLEMEX = "http://desarrollador.example/";
	public static final String URL_NOTICIAS = "http://evento.example/feed";
	/**
	 * The post_type query parameter selects which content type the same feed endpoint returns, as
	 * in the speaker feed below.
	 */
	public static final String URL_PROGRAMA = "http://evento.example/feed/?post_type=tedxprograma";
	public static final String URL_PONENTES = "http://evento.example/feed/?post_type=tedxponentes";
	/**
	 * %23 is the URL-encoded '#', so the prefilled tweet text is the hashtag itself.
	 */
	public static final String URL_TWITTER = "http://twitter.com/intent/tweet?text=%23TEDxSantAntoni";
	public static final String URL_KOLISEO = "https://www.koliseo.com/";
	
	
	public static final String URL_AYUNTAMIENTO = "http://www.santantoni.net/";
	public static final String URL_BK = "http://www.bkrentacar.net/";
	public static final String URL_HOTEL_PUCHET = "http://www.hotelpuchet.com/";
	public static final String URL_LUZ_MENU = "http://www.luzmenu.com/";
	public static final String URL_RITMO_CARS = "http://www.ritmocars.com/alquiler-coche/ibiza/";
	public static final String URL_SONITEC = "http://sonitecibiza.com/";
	public static final String URL_VILLA_MERCEDES = "http://www.villamercedesibiza.com/";
	public static final String URL_VUELING = "http://www.vueling.com/es/";
	
	public static final String URL_LOGITECH = "http://www.logitech.com/es-es";
	
	/**
	 * The base search endpoint below, already given the hashtag query, entity inclusion and a page
	 * size of 20 (rpp=20).
	 */
	public static final String URL_TWEETS_PRIMERA_VEZ = "http://search.twitter.com/search.json?q=%23TEDxSantAntoni&include_entities=1&rpp=20";
	public static final String URL_TWEETS_BASE =  "http://search.twitter.com/search.json";
}

/*
 * A mutable news item with a headline, a URL and a text that can be sent through a Parcel. The
 * Parcel constructor, CREATOR and writeToParcel make the round trip, writing and reading the three
 * strings in one fixed order.
 */
package com.gallemex.tedxsantantoni.modelo.noticia;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Noticia del Blog; viaja en el intent del detalle como "noticia".
 */
public class Noticia implements Parcelable {

	// Payload

	private String titular;
	private String url;
	private String texto;

	// Constructor(es)

	public Noticia() {
	}

	/**
	 * Fields are read in the same order writeToParcel writes them.
	 */
	public Noticia(final Parcel in) {
		this.titular = in.readString();
		this.url = in.readString();
		this.texto = in.readString();
	}

	// Metodo(s)

	public String getTitular() {
		return titular;
	}

	public void setTitular(final String titular) {
		this.titular = titular;
	}

	public void setUrl(final String url) {
		this.url = url;
	}

	public String getTexto() {
		return texto;
	}

	public void setTexto(final String texto) {
		this.texto = texto;
	}

	// Metodo(s) de Parcelable

	public static final Parcelable.Creator<Noticia> CREATOR = new Parcelable.Creator<Noticia>() {

		@Override
		public Noticia createFromParcel(final Parcel in) {
			// Parcelable needs this public static field named CREATOR; unparcelling finds it by
			// that name.
			return new Noticia(in);
		}

		@Override
		public Noticia[] newArray(final int size) {
			return new Noticia[size];
		}
	};

	@Override
	public int describeContents() {
		// 0 because no file descriptors are written.
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		// writeString accepts null and readString gives it back as null, so unset fields survive
		// the round trip.
		dest.writeString(this.titular);
		dest.writeString(this.url);
		dest.writeString(this.texto);
	}
}

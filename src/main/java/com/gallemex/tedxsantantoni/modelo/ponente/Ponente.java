/*
 * Speaker data with seven optional string fields, filled through setters. Speakers sort by name,
 * ignoring case. The hay methods tell which links have real text. The Parcel constructor and
 * writeToParcel must keep the same seven-field order for a speaker to come back unchanged from an
 * intent.
 */
package com.gallemex.tedxsantantoni.modelo.ponente;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Ponente del evento; viaja en el intent del detalle como "ponente". Se ordena por el nombre.
 */
public class Ponente implements Comparable<Ponente>, Parcelable {

	// Payload

	private String nombre;
	/**
	 * Each of these may be null or blank; the hay methods are the way to tell.
	 */
	private String urlDeLaFoto;
	private String descripcion;
	private String web;
	private String twitter;
	private String linkedin;
	private String video;

	// Constructor(es)

	public Ponente() {
	}

	/**
	 * Fields are read in the same order writeToParcel writes them; both must change together.
	 */
	public Ponente(final Parcel in) {
		this.nombre = in.readString();
		this.urlDeLaFoto = in.readString();
		this.descripcion = in.readString();
		this.web = in.readString();
		this.twitter = in.readString();
		this.linkedin = in.readString();
		this.video = in.readString();
	}

	// Metodo(s)

	public String getNombre() {
		return nombre;
	}

	public void setNombre(final String nombre) {
		this.nombre = nombre;
	}

	public String getUrlDeLaFoto() {
		return urlDeLaFoto;
	}

	public void setUrlDeLaFoto(final String urlDeLaFoto) {
		this.urlDeLaFoto = urlDeLaFoto;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(final String descripcion) {
		this.descripcion = descripcion;
	}

	public String getWeb() {
		return web;
	}

	public void setWeb(final String web) {
		this.web = web;
	}

	public String getTwitter() {
		return twitter;
	}

	public void setTwitter(final String twitter) {
		this.twitter = twitter;
	}

	public String getLinkedin() {
		return linkedin;
	}

	public void setLinkedin(final String linkedin) {
		this.linkedin = linkedin;
	}

	public String getVideo() {
		return video;
	}

	public void setVideo(final String video) {
		this.video = video;
	}

	/**
	 * A field of only spaces counts as absent, so "  " gives false, as does null.
	 */
	public boolean hayWeb() {
		return hayTexto(web);
	}

	public boolean hayTwitter() {
		return hayTexto(twitter);
	}

	public boolean hayLinkedin() {
		return hayTexto(linkedin);
	}

	public boolean hayVideo() {
		return hayTexto(video);
	}

	/**
	 * True when the field has text that isn't blank.
	 */
	private static boolean hayTexto(final String campo) {
		// The null check comes first so trim is never called on null; trim removes leading and
		// trailing spaces and control characters.
		return campo != null && !"".equals(campo.trim());
	}

	// Metodo(s) de Comparable

	@Override
	public int compareTo(final Ponente ponente) {
		// Throws NullPointerException if either name is null. "Ana" sorts before "andrés" because
		// 'a' comes before 'd' once case is ignored.
		return this.nombre.compareToIgnoreCase(ponente.getNombre());
	}

	// Metodo(s) de Parcelable

	public static final Parcelable.Creator<Ponente> CREATOR = new Parcelable.Creator<Ponente>() {

		@Override
		public Ponente createFromParcel(final Parcel in) {
			// Reads the fields back through the Parcel constructor, in the order writeToParcel
			// wrote them.
			return new Ponente(in);
		}

		@Override
		public Ponente[] newArray(final int size) {
			// Used when an array of speakers is unparcelled.
			return new Ponente[size];
		}
	};

	@Override
	public int describeContents() {
		// 0 because no file descriptors are written.
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		// The write order here must match the read order in the Parcel constructor.
		dest.writeString(this.nombre);
		// Null fields are written as null and read back as null.
		dest.writeString(this.urlDeLaFoto);
		dest.writeString(this.descripcion);
		dest.writeString(this.web);
		dest.writeString(this.twitter);
		dest.writeString(this.linkedin);
		dest.writeString(this.video);
	}
}

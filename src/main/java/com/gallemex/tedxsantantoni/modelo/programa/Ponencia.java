/*
 * Models one programme entry, which is either a talk or a day heading. An entry counts as a talk
 * unless fijarQueEsUnaFechaDelPrograma is called. Start and end dates can be parsed from
 * "yyyy-MM-dd HH:mm" text. Entries sort by start date. As a Parcelable, writeToParcel writes type,
 * title, start, end and speaker in that order, and the Parcel constructor reads them back in the
 * same order.
 */
package com.gallemex.tedxsantantoni.modelo.programa;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import com.gallemex.tedxsantantoni.modelo.ponente.Ponente;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class Ponencia implements Comparable<Ponencia>, Parcelable {

	// Definicion de tipos

	private enum TipoDePonencia {
		FECHA,
		PONENCIA;
	}

	// Serializable identifier

	private static final long serialVersionUID = 7447347761192934267L;

	// Payload

	private TipoDePonencia tipoDePonencia = TipoDePonencia.PONENCIA;

	private String titulo;
	private Date fechaDeInicio;
	private Date fechaDeFin;
	private Ponente ponente;

	// Formateador de fechas

	private final SimpleDateFormat formateador = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	// Constructor(es)

	public Ponencia() {
	}

	public Ponencia(final Parcel in) {
		// Reads must follow the exact order used in writeToParcel. Swapping any two reads would
		// cast a value to the wrong type.
		this.tipoDePonencia = (TipoDePonencia) in.readValue(TipoDePonencia.class.getClassLoader());
		this.titulo = in.readString();
		this.fechaDeInicio = (Date) in.readValue(Date.class.getClassLoader());
		this.fechaDeFin = (Date) in.readValue(Date.class.getClassLoader());
		// Parcel.writeValue and readValue only handle types Parcel knows, such as Parcelable or
		// Serializable, so Ponente must be one of those.
		this.ponente = (Ponente) in.readValue(Ponente.class.getClassLoader());
	}

	// Metodo(s)

	public String getTitulo() {
		return titulo;
	}

	public void setTitulo(final String titulo) {
		// The first character is upper-cased, so "apertura" is stored as "Apertura". The title
		// must be non-null and at least one character long.
		this.titulo = titulo.substring(0, 1).toUpperCase() + titulo.substring(1);
	}

	public Date getFechaDeInicio() {
		return fechaDeInicio;
	}

	public void setFechaDeInicio(final Date fechaDeInicio) {
		this.fechaDeInicio = fechaDeInicio;
	}

	/**
	 * If the text does not match the yyyy-MM-dd HH:mm pattern, the start date is left as it was.
	 */
	public void setFechaDeInicio(final String fechaDeInicio) {
		try {
			this.setFechaDeInicio(formateador.parse(fechaDeInicio));
		} catch (final ParseException error) {
		}
	}

	public Date getFechaDeFin() {
		return fechaDeFin;
	}

	public void setFechaDeFin(final Date fechaDeFin) {
		this.fechaDeFin = fechaDeFin;
	}

	public void setFechaDeFin(final String fechaDeFin) {
		// As with the start date, text that does not parse leaves the end date unchanged.
		try {
			this.setFechaDeFin(formateador.parse(fechaDeFin));
		} catch (final ParseException error) {
		}
	}

	public Ponente getPonente() {
		return ponente;
	}

	public void setPonente(final Ponente ponente) {
		this.ponente = ponente;
	}

	public boolean esDeTipoFecha() {
		// The constant is compared first, so a null type simply yields false.
		return TipoDePonencia.FECHA.equals(tipoDePonencia);
	}

	/**
	 * No method sets the type back to PONENCIA, so this change is one-way for the object.
	 */
	public void fijarQueEsUnaFechaDelPrograma() {
		tipoDePonencia = TipoDePonencia.FECHA;
	}

	// Metodo(s) de Comparable

	@Override
	public int compareTo(final Ponencia ponencia) {
		// Orders entries by start date, earliest first. Both entries need a start date, or this
		// throws NullPointerException.
		return this.fechaDeInicio.compareTo(ponencia.getFechaDeInicio());
	}

	// Metodo(s) de Parcelable

	public static final Parcelable.Creator<Ponencia> CREATOR = new Parcelable.Creator<Ponencia>() {

		@Override
		public Ponencia createFromParcel(final Parcel in) {
			return new Ponencia(in);
		}

		@Override
		public Ponencia[] newArray(int size) {
			return new Ponencia[size];
		}
	};

	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are written into the parcel.
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeValue(this.tipoDePonencia);
		dest.writeString(this.getTitulo());
		dest.writeValue(this.getFechaDeInicio());
		dest.writeValue(this.getFechaDeFin());
		dest.writeValue(this.getPonente());
	}
}

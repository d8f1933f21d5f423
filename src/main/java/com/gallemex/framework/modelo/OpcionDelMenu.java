/*
 * Plain mutable holder of a menu option's resource id and display text, with no checks; they start
 * as 0 and null.
 */
package com.gallemex.framework.modelo;

/**
 * Opción del menu: el id del recurso y el texto que se muestra.
 */
public class OpcionDelMenu {

	private int id;
	private String texto;

	public int getId() {
		return id;
	}

	public void setId(final int id) {
		this.id = id;
	}

	public String getTexto() {
		return texto;
	}

	public void setTexto(final String texto) {
		this.texto = texto;
	}
}

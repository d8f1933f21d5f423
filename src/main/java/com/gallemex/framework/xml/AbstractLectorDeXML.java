package com.gallemex.framework.xml;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Lector de XML que transforma un XML en un objeto definido por la Clase E.
 * @param <E> Tipo de objeto al que se transforma el XML.
 */
public abstract class AbstractLectorDeXML<E> extends DefaultHandler{
	/**
     * Lista de elementos que se van a ir obteniendo.
     */
	protected List<E> elementos = new ArrayList<E>();

	/**
     * Elemento temporal que se va rellenando.
     */
	protected E elemento;

	/**
     * Buffer(pila) de caracteres leidos.
     */
	protected StringBuffer pilaDeCaracteres = new StringBuffer();

	/**
     * Indica si se esta leyendo dentro de un <item>.
     */
	protected Boolean leer = false;

	/**
	 * Address the XML is downloaded from.
	 */
	protected abstract String obtenerURL();

	/**
	 * Must return a fresh empty E; it is called once before parsing and again after each item.
	 */
	protected abstract E inicializarElemento();

	/**
	 * Obtiene de un XML los elementos de tipo E
	 * @return Lista de E
	 */
	protected List<E> obtenerElementos() throws Exception{
		// This object is both the content handler and the place where the results are collected.
		try {
			this.elemento = inicializarElemento();
			SAXParserFactory spf = SAXParserFactory.newInstance();
			// Local names such as "encoded" of content:encoded need a namespace-aware parser.
			spf.setNamespaceAware(true);
			SAXParser sp = spf.newSAXParser();

			XMLReader lectorDelXML = sp.getXMLReader();
			lectorDelXML.setContentHandler(this);
			// No se resuelven entidades externas
			lectorDelXML.setEntityResolver(new EntityResolver() {
				@Override
				public InputSource resolveEntity(String publicId, String systemId) {
					// An empty source rather than null keeps the parser from fetching the systemId
					// itself.
					return new InputSource(new StringReader(""));
				}
			});

			URL url = new URL(obtenerURL());
			InputStream entrada = url.openStream();
			try {
				lectorDelXML.parse(new InputSource(entrada));
			} finally {
				entrada.close();
			}

		} catch (IOException e) {
			// El recurso no está disponible
			Log.e("Error de E/S al leer el XML", e.getMessage() + " >> " + e.toString());
			// Each catch logs the error and rethrows it, so the caller still sees the original
			// exception type.
			throw e;
		} catch (SAXException e) {
			// El XML no tiene el formato correcto
			Log.e("Error de formato en el XML", e.toString());
			throw e;
		} catch (ParserConfigurationException e) {
			// No se ha podido configurar el parser
			Log.e("Error de Conversi\u00f3n al leer el XML", e.toString());
			throw e;
		}

		return elementos;

	}

	@Override
	public void startElement(String uri, String name, String qName, Attributes atts) {
		// The text buffer is cleared at every opening tag, so a field's text only includes what
		// follows its last child tag.
		pilaDeCaracteres = new StringBuffer(); //Establece la longitud a 0
		// Once inside an item this stays true, so nested tags do not reset it; only the closing
		// item tag clears it.
		this.leer = this.leer || "item".equals(name); 

	} 

	public void endElement(String uri, String name, String qName)
			throws SAXException {

		if (this.leer) {	// Se procesa si ha sido leido el <item>	
			// Every closing tag inside an item is passed on, including the item's own closing tag,
			// before the element is stored.
			procesarCampo(name, qName);

			if (name.equalsIgnoreCase("item")) {
				this.elementos.add(this.elemento);				// Agrega el objeto a la lista
				this.elemento = inicializarElemento();					// Se inicializa el contenido
				this.leer = false;									// Se ha terminado de leer un objeto por lo cual se pone a false
			}

		}

	}

	/**
	 * Recibe los caractares del XML
	 */
	public void characters(char ch[], int start, int length) {
		// SAX may split text into several calls, so the chunks are appended, not replaced.
		this.pilaDeCaracteres.append(new String(ch, start, length)); // Se convierte a 	String y se almacena
	}


	/**
	 * Obtiene el valor de la etiqueta y lo asocia al campo que corresponde
	 * @param nombreLocal & nombreCualificado Nombres de la etiqueta del XML
	 */
	protected abstract void procesarCampo(String nombreLocal, String nombreCualificado);


}

package com.gallemex.framework.xml.menu;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.gallemex.framework.modelo.OpcionDelMenu;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Lee un menu en formato XML.
 *
 */
public class LectorDelXMLDelMenu {
	/**
     * Lista de opciones del menu.
     */
	protected List<OpcionDelMenu> elementos = new ArrayList<OpcionDelMenu>();
	
	/**
     * Opción del menu.
     */
	protected OpcionDelMenu elemento;
	
	private final int xmlDelQueLeer;
	private final Context contexto;
	
	/**
	 * 
	 * @param contexto
	 * 			El contexto de la aplicación
	 * @param xmlDelQueLeer
	 * 			El numero que identifica el XML del menu guardado en 'res\menu\'
	 */
	public LectorDelXMLDelMenu(Context contexto,int xmlDelQueLeer){
		this.contexto = contexto;
		this.xmlDelQueLeer = xmlDelQueLeer;
	}
	
	
	/**
	 * Obtiene de un XML las opciones del menu.
	 * @return Lista de OpcionDelMenu
	 */
	public List<OpcionDelMenu> obtenerLasOpcionesDelMenu() {
		
		// The list is rebuilt on every call, so repeated calls do not duplicate options.
		this.elementos = new ArrayList<OpcionDelMenu>();
		try {
			this.elemento = new OpcionDelMenu();
			XmlResourceParser parser = contexto.getResources().getXml(this.xmlDelQueLeer);
			// Skips START_DOCUMENT so the loop starts on the first real event.
			parser.next();
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
			    if(eventType == XmlPullParser.START_TAG && parser.getName().equals("item")){
			        // In compiled resources, references read as "@" plus the decimal id, e.g.
			        // "@2131230720" gives 2131230720.
			        String idString = parser.getAttributeValue("http://schemas.android.com/apk/res/android","id");
			        String tituloString = parser.getAttributeValue("http://schemas.android.com/apk/res/android","title");
			        
			        this.elemento.setId(Integer.valueOf(idString.replace("@","")));
			        this.elemento.setTexto(obtenerElTextoDelRecurso(tituloString));
			        
			        this.elementos.add(this.elemento);
			        this.elemento = new OpcionDelMenu();
			    }
			    eventType = parser.next();
			}
			parser.close();
		} catch (Exception e) {
			e.printStackTrace();
		} 
		
		return elementos;
	}
	
	private String obtenerElTextoDelRecurso(String texto) {
		// Titles without "@" are literal text and are returned unchanged.
		if(texto.contains("@")){
			int numeroDelRecurso = Integer.valueOf(texto.replace("@", ""));
			texto = contexto.getResources().getString(numeroDelRecurso);
		}
		return texto;
	}
}

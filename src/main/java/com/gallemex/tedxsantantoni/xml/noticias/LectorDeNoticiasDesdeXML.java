/*
 * Reads the news feed into a list of Noticia objects on top of the generic XML reader. This class
 * gives the base the feed address and a fresh Noticia for each item. procesarCampo copies the text
 * gathered in pilaDeCaracteres into the current elemento's title, link or body, chosen by the
 * element's local name.
 */
package com.gallemex.tedxsantantoni.xml.noticias;

import com.gallemex.framework.xml.AbstractLectorDeXML;
import com.gallemex.tedxsantantoni.modelo.noticia.Noticia;

import java.util.List;

public class LectorDeNoticiasDesdeXML extends AbstractLectorDeXML<Noticia> {

    @Override
    protected void procesarCampo(String localName, String qName) {
        // Local names with no matching constant give null and leave the Noticia unchanged.
        Campos campo = Campos.fromString(localName);
        if (campo != null) {
            switch (campo) {
                case TITULAR:
                    elemento.setTitular(pilaDeCaracteres.toString());
                    break;
                case URL:
                    elemento.setUrl(pilaDeCaracteres.toString());
                    break;
                case TEXTO:
                    // Sólo se guarda el contenido del elemento content:encoded
                    if (qName.equalsIgnoreCase(Campos.TEXTO1.getTexto())) {
                        elemento.setTexto(pilaDeCaracteres.toString());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private enum Campos {
        TITULAR("title"), URL("link"), TEXTO("encoded"), TEXTO1("content:encoded");

        private final String texto;

        Campos(String texto) {
            this.texto = texto;
        }

        public String getTexto() {
            return texto;
        }

        /**
         * Trims the name and compares it ignoring case, returning the first constant in
         * declaration order; for example " Link " gives URL, while null or blank input gives null.
         */
        public static Campos fromString(String texto) {
            if (texto != null && !"".equals(texto.trim())) {
                for (Campos campo : Campos.values()) {
                    if (texto.trim().toLowerCase().equalsIgnoreCase(campo.getTexto())) {
                        return campo;
                    }
                }
            }
            return null;
        }
    }

    public static List<Noticia> cargar() throws Exception {
        return new LectorDeNoticiasDesdeXML().obtenerElementos();
    }

    @Override
    protected String obtenerURL() {
        return "http://www.tedxsantantoni.com/feed";
    }

    @Override
    protected Noticia inicializarElemento() {
        return new Noticia();
    }
}

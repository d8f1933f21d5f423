/*
 * Reads the speakers feed into a list of Ponente objects through the generic XML reader. This
 * class gives the base the feed address and a fresh Ponente for each item. procesarCampo routes
 * the gathered character text to one of the speaker's fields (name, photo, description, web,
 * twitter, linkedin or video), chosen by the element's local name.
 */
package com.gallemex.tedxsantantoni.xml.ponentes;

import com.gallemex.framework.xml.AbstractLectorDeXML;
import com.gallemex.tedxsantantoni.modelo.ponente.Ponente;

import java.util.List;

public class LectorDePonentesDesdeXML extends AbstractLectorDeXML<Ponente> {

    @Override
    protected void procesarCampo(String localName, String qName) {
        // Unknown local names resolve to null and are ignored, so only the mapped elements change
        // the Ponente.
        Campos campo = Campos.fromString(localName);
        if (campo != null) {
            switch (campo) {
                case NOMBRE:
                    elemento.setNombre(pilaDeCaracteres.toString());
                    break;
                case URL_FOTO:
                    elemento.setUrlDeLaFoto(pilaDeCaracteres.toString());
                    break;
                case DESCRIPCION:
                    // Sólo se guarda el contenido del elemento content:encoded
                    if (qName.equalsIgnoreCase(Campos.DESCRIPCION1.getTexto())) {
                        elemento.setDescripcion(pilaDeCaracteres.toString());
                    }
                    break;
                case WEB:
                    elemento.setWeb(pilaDeCaracteres.toString());
                    break;
                case TWITTER:
                    elemento.setTwitter(pilaDeCaracteres.toString());
                    break;
                case LINKEDIN:
                    elemento.setLinkedin(pilaDeCaracteres.toString());
                    break;
                case VIDEO:
                    elemento.setVideo(pilaDeCaracteres.toString());
                    break;
                default:
                    break;
            }
        }
    }

    private enum Campos {
        NOMBRE("title"),
        URL_FOTO("imagen"),
        /**
         * DESCRIPCION1 holds the qualified name checked in procesarCampo. A lookup by local name
         * encoded stops at DESCRIPCION, which is declared first.
         */
        DESCRIPCION("encoded"), DESCRIPCION1("content:encoded"),
        WEB("web"),
        TWITTER("twitter"),
        LINKEDIN("linkedin"),
        VIDEO("youtube");

        private final String texto;

        Campos(String texto) {
            this.texto = texto;
        }

        public String getTexto() {
            return texto;
        }

        /**
         * Matching trims the input and ignores case, and the first constant in declaration order
         * wins; null or blank names give null.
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

    public static List<Ponente> cargar() throws Exception {
        return new LectorDePonentesDesdeXML().obtenerElementos();
    }

    @Override
    protected String obtenerURL() {
        return "http://www.tedxsantantoni.com/feed/?post_type=tedxponentes";
    }

    @Override
    protected Ponente inicializarElemento() {
        return new Ponente();
    }

}

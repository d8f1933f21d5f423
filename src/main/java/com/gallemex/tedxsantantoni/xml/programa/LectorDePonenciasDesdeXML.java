/*
 * Reads the programme feed into a list of Ponencia objects, each carrying a nested Ponente. The
 * same tag names appear both for the talk and for its speaker. startElement and endElement keep
 * leerPonente true only between the opening and closing ponente tags of the current item, so
 * procesarCampo can send title to the talk or to the speaker. startElement attaches a new Ponente
 * before any of its child tags close. endElement stores each field as its tag closes, and when
 * item closes it adds the talk to elementos and starts a new one.
 */
package com.gallemex.tedxsantantoni.xml.programa;

import com.gallemex.framework.xml.AbstractLectorDeXML;
import com.gallemex.tedxsantantoni.modelo.ponente.Ponente;
import com.gallemex.tedxsantantoni.modelo.programa.Ponencia;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class LectorDePonenciasDesdeXML extends AbstractLectorDeXML<Ponencia> {

    /**
     * True only while inside a ponente element of the item being read; fromString and
     * procesarCampo use it to tell speaker fields from talk fields.
     */
    protected Boolean leerPonente = false;

    public static List<Ponencia> cargar() throws Exception {
        return new LectorDePonenciasDesdeXML().obtenerElementos();
    }

    @Override
    protected String obtenerURL() {
        return "http://www.tedxsantantoni.com/feed/?post_type=tedxprograma";
    }

    @Override
    protected Ponencia inicializarElemento() {
        return new Ponencia();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes atts) {
        // The check needs leer, so a ponente tag outside an item is ignored. The !leerPonente test
        // keeps an already open Ponente from being replaced by a nested ponente tag.
        super.startElement(uri, localName, qName, atts);
        if (leer && !leerPonente && "ponente".equalsIgnoreCase(localName)) {
            // Empezamos a leer el ponente
            leerPonente = true;
            elemento.setPonente(new Ponente());
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        // The base end handling is not called here, so the item hand-off happens in this method.
        // Fields are stored before the item test so that the closing tag's own text is saved.
        // Closing item then adds the Ponencia to elementos, creates a fresh one and sets leer to
        // false.
        if (leer) {
            procesarCampo(localName, qName);
            if ("item".equalsIgnoreCase(localName)) {
                elementos.add(elemento);
                elemento = inicializarElemento();
                leer = false;
            }
            else if ("ponente".equalsIgnoreCase(localName)) {
                // Terminamos de leer el ponente
                leerPonente = false;
            }
        }
    }

    @Override
    protected void procesarCampo(String localName, String qName) {
        // Passing the flag makes title resolve to the speaker's name inside ponente and to the
        // talk title outside it.
        Campos campo = Campos.fromString(localName, leerPonente);
        if (campo != null) {
            switch (campo) {
                case TITULO:
                    elemento.setTitulo(pilaDeCaracteres.toString());
                    break;
                case FECHA_INICIO:
                    elemento.setFechaDeInicio(pilaDeCaracteres.toString());
                    break;
                case FECHA_FIN:
                    elemento.setFechaDeFin(pilaDeCaracteres.toString());
                    break;
                case PONENTE_NOMBRE:
                    // Speaker constants are applied only inside ponente, where getPonente()
                    // returns the object created in startElement. For example, an imagen tag
                    // outside ponente is ignored.
                    if (leerPonente) {
                        elemento.getPonente().setNombre(pilaDeCaracteres.toString());
                    }
                    break;
                case PONENTE_URL_FOTO:
                    if (leerPonente) {
                        elemento.getPonente().setUrlDeLaFoto(pilaDeCaracteres.toString());
                    }
                    break;
                case PONENTE_DESCRIPCION:
                    if (leerPonente) {
                        // As in the other readers, only the content:encoded qualified name fills
                        // the description.
                        if (qName.equalsIgnoreCase(Campos.PONENTE_DESCRIPCION1.getTexto())) {
                            elemento.getPonente().setDescripcion(pilaDeCaracteres.toString());
                        }
                    }
                    break;
                case PONENTE_WEB:
                    if (leerPonente) {
                        elemento.getPonente().setWeb(pilaDeCaracteres.toString());
                    }
                    break;
                case PONENTE_TWITTER:
                    if (leerPonente) {
                        elemento.getPonente().setTwitter(pilaDeCaracteres.toString());
                    }
                    break;
                case PONENTE_LINKEDIN:
                    if (leerPonente) {
                        elemento.getPonente().setLinkedin(pilaDeCaracteres.toString());
                    }
                    break;
                case PONENTE_VIDEO:
                    if (leerPonente) {
                        elemento.getPonente().setVideo(pilaDeCaracteres.toString());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private enum Campos {
        // Elemento Charla
        TITULO("title"),
        FECHA_INICIO("inicio"),
        FECHA_FIN("fin"),

        // Elemento Ponente
        PONENTE_NOMBRE("title"),
        PONENTE_URL_FOTO("imagen"),
        PONENTE_DESCRIPCION("encoded"), PONENTE_DESCRIPCION1("content:encoded"),
        PONENTE_WEB("web"),
        PONENTE_TWITTER("twitter"),
        PONENTE_LINKEDIN("linkedin"),
        PONENTE_VIDEO("youtube");

        private final String texto;

        Campos(String texto) {
            this.texto = texto;
        }

        public String getTexto() {
            return texto;
        }

        public static Campos fromString(String texto, Boolean leerPonente) {
            if (texto != null && !"".equals(texto.trim())) {
                // TITULO and PONENTE_NOMBRE share the name title, and the loop would always return
                // TITULO first, so title is resolved here from the flag. Unlike the loop, this
                // comparison does not trim the input.
                if ("title".equalsIgnoreCase(texto)) {
                    return (leerPonente ? PONENTE_NOMBRE : TITULO);
                }
                else {
                    for (Campos campo : Campos.values()) {
                        if (texto.trim().toLowerCase().equalsIgnoreCase(campo.getTexto())) {
                            return campo;
                        }
                    }
                }
            }
            return null;
        }
    }
}

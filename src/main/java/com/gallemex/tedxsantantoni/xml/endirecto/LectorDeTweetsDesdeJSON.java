package com.gallemex.tedxsantantoni.xml.endirecto;

import com.gallemex.framework.xml.AbstractLectorDesdeJSON;
import com.gallemex.tedxsantantoni.modelo.endirecto.RespuestaDeTwitter;

public class LectorDeTweetsDesdeJSON extends AbstractLectorDesdeJSON<RespuestaDeTwitter> {

    /**
     * Instanciar una clase hija de {@code LectorDesdeJSON} para cargar la URL pasada por parámetro.
     *
     * @param url Cadena que representa la URL de donde leer los datos en formato JSON.
     * @return La respuesta leída de la URL.
     * @throws Exception Excepción ocurrida al leer los datos.
     */
    public static RespuestaDeTwitter cargar(String url) throws Exception {
        // Each call builds a fresh reader for the given URL, so no state carries over between
        // loads.
        LectorDeTweetsDesdeJSON lector = new LectorDeTweetsDesdeJSON(url);
        return lector.obtenerRespuesta();
    }

    /**
     * Crear un nuevo objeto que lee los datos de la URL pasada por parámetro.
     *
     * @param url Cadena que representa la URL de donde leer los datos en formato JSON.
     */
    public LectorDeTweetsDesdeJSON(String url) {
        super(url);
    }

    /**
     * @return La clase en la que se guardarán los datos recibidos.
     */
    @Override
    protected Class obtenerClaseRecibida() {
        // The raw Class return type gets no compile-time check, so this must stay in step with the
        // RespuestaDeTwitter type argument.
        return RespuestaDeTwitter.class;
    }

}

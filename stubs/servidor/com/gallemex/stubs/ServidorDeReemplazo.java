package com.gallemex.stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Servidor de reemplazo para las pruebas: hace las veces de los feeds RSS de la web del evento,
 * de la antigua búsqueda de tweets y de las imágenes. No forma parte de la app.
 *
 * Las pruebas lo usan como proxy HTTP (http.proxyHost/http.proxyPort), así que recibe las URL
 * absolutas y responde según la ruta y la consulta, sea cual sea el host.
 * Lee los ficheros de datos en cada petición, sin caché.
 */
public class ServidorDeReemplazo {

	private static final String TIPO_RSS = "application/rss+xml; charset=UTF-8";
	private static final String TIPO_JSON = "application/json; charset=UTF-8";
	private static final String TIPO_PNG = "image/png";

	private final int puerto;
	private final File datos;
	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

	/**
	 * Stays null until iniciar and again after parar; parar treats null as "not running".
	 */
	private HttpServer servidor;
	private ExecutorService hilos;

	/**
	 * Tweet tal como lo guarda tweets.json y lo devuelve la búsqueda.
	 */
	static class Tweet {
		/**
		 * Gson maps these field names directly to JSON keys, so they must keep the snake_case of
		 * tweets.json and of the search results.
		 */
		long id;
		String from_user;
		String profile_image_url;
		String text;
	}

	/**
	 * @param puerto Puerto local (127.0.0.1) en el que escuchar.
	 * @param datos Carpeta con los ficheros de datos (feeds, tweets.json e imagenes/).
	 */
	public ServidorDeReemplazo(int puerto, File datos) {
		this.puerto = puerto;
		this.datos = datos;
	}

	/**
	 * Abre el puerto y empieza a atender peticiones.
	 */
	public void iniciar() throws IOException {
		servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", puerto), 0);
		// Four threads let concurrent test requests be served at once; handlers share only
		// read-only fields and read files fresh.
		hilos = Executors.newFixedThreadPool(4);
		servidor.setExecutor(hilos);
		// The root context matches every path, so atender does all the routing.
		servidor.createContext("/", this::atender);
		servidor.start();
	}

	/**
	 * Para el servidor en el acto.
	 */
	public void parar() {
		if (servidor != null) {
			// A delay of 0 does not wait for exchanges in progress, and shutdownNow interrupts
			// pool threads that are still running.
			servidor.stop(0);
			hilos.shutdownNow();
			// Clearing the field makes a second parar do nothing.
			servidor = null;
		}
	}

	/**
	 * Reparte cada petición según su ruta; lo que no se conoce o no existe es un 404.
	 */
	private void atender(HttpExchange intercambio) {
		try {
			URI uri = intercambio.getRequestURI();
			String ruta = uri.getPath() == null ? "" : uri.getPath();
			Map<String, String> parametros = leerParametros(uri.getRawQuery());
			if (ruta.equals("/feed") || ruta.equals("/feed/")) {
				String tipo = parametros.get("post_type");
				// post_type=tedxponentes gives ponentes.xml and tedxprograma gives programa.xml; a
				// missing or other value gives noticias.xml.
				String fichero = "tedxponentes".equals(tipo) ? "ponentes.xml"
						: "tedxprograma".equals(tipo) ? "programa.xml" : "noticias.xml";
				enviarFichero(intercambio, new File(datos, fichero), TIPO_RSS);
			} else if (ruta.equals("/search.json")) {
				byte[] cuerpo = buscar(parametros).getBytes(StandardCharsets.UTF_8);
				enviar(intercambio, 200, TIPO_JSON, cuerpo);
			} else if (ruta.endsWith(".png")) {
				// Only the last path segment is kept, so /a/b/foto.png reads imagenes/foto.png.
				String nombre = ruta.substring(ruta.lastIndexOf('/') + 1);
				enviarFichero(intercambio, new File(new File(datos, "imagenes"), nombre), TIPO_PNG);
			} else {
				enviar(intercambio, 404, null, new byte[0]);
			}
		} catch (Exception e) {
			try {
				enviar(intercambio, 500, null, new byte[0]);
			} catch (IOException ignorada) {
				// Las cabeceras ya se habían enviado
			}
		} finally {
			intercambio.close();
		}
	}

	/**
	 * Busca en tweets.json como la antigua search.json: filtra por q, max_id y since_id,
	 * ordena del más nuevo al más viejo y devuelve la página pedida.
	 */
	private String buscar(Map<String, String> parametros) throws IOException {
		String q = parametros.get("q");
		// A missing or non-numeric value gives the default (rpp 20, page 1), and values below 1
		// become 1, so page=0 acts as page=1.
		int rpp = Math.max(1, entero(parametros.get("rpp"), 20));
		int pagina = Math.max(1, entero(parametros.get("page"), 1));
		Long maxId = largo(parametros.get("max_id"));
		Long sinceId = largo(parametros.get("since_id"));

		String json = new String(Files.readAllBytes(new File(datos, "tweets.json").toPath()), StandardCharsets.UTF_8);
		List<Tweet> encontrados = new ArrayList<>();
		for (Tweet tweet : gson.fromJson(json, Tweet[].class)) {
			// This is a case-insensitive substring match. An empty q matches every tweet with
			// text, and tweets with null text match only when q is absent.
			boolean contieneQ = q == null || (tweet.text != null
					&& tweet.text.toLowerCase(Locale.ROOT).contains(q.toLowerCase(Locale.ROOT)));
			// max_id is inclusive and since_id is exclusive.
			if (contieneQ && (maxId == null || tweet.id <= maxId) && (sinceId == null || tweet.id > sinceId)) {
				encontrados.add(tweet);
			}
		}
		encontrados.sort(Comparator.comparingLong((Tweet tweet) -> tweet.id).reversed());

		// Example: with 45 matches and rpp 20, page 3 gives 40..45 and page 4 gives 45..45, an
		// empty list. The min keeps subList in bounds.
		int desde = Math.min(encontrados.size(), (pagina - 1) * rpp);
		int hasta = Math.min(encontrados.size(), pagina * rpp);
		// This is the newest of all matches, not just of this page.
		long masNuevo = encontrados.isEmpty() ? 0 : encontrados.get(0).id;
		// The order is max_id if given, otherwise the newest match, otherwise since_id, otherwise
		// 0. So since_id=100 with no matches keeps refresh_url at since_id=100.
		long idDeRefresco = maxId != null ? maxId : !encontrados.isEmpty() ? masNuevo : sinceId != null ? sinceId : 0;
		// Reusing a given max_id in next_page keeps later pages under the same upper bound even if
		// newer tweets are added.
		long idMaximo = maxId != null ? maxId : masNuevo;
		String qCodificada = URLEncoder.encode(q == null ? "" : q, StandardCharsets.UTF_8);

		JsonObject respuesta = new JsonObject();
		respuesta.add("results", gson.toJsonTree(encontrados.subList(desde, hasta)));
		respuesta.addProperty("refresh_url", "?since_id=" + idDeRefresco + "&q=" + qCodificada);
		// next_page appears only when matches remain after this page.
		if (hasta < encontrados.size()) {
			respuesta.addProperty("next_page", "?page=" + (pagina + 1) + "&max_id=" + idMaximo
					+ "&q=" + qCodificada + "&rpp=" + rpp);
		}
		respuesta.addProperty("page", pagina);
		respuesta.addProperty("max_id", idMaximo);
		return gson.toJson(respuesta);
	}

	/**
	 * Decodifica la consulta (UTF-8) en un mapa nombre → valor; si se repite, gana el último.
	 */
	private static Map<String, String> leerParametros(String consulta) {
		Map<String, String> parametros = new HashMap<>();
		if (consulta == null || consulta.isEmpty()) {
			return parametros;
		}
		// A pair without '=' gets the value "". In a=1=2, the value is "1=2" because only the
		// first '=' splits. URLDecoder also turns + into a space.
		for (String par : consulta.split("&")) {
			int igual = par.indexOf('=');
			String nombre = igual < 0 ? par : par.substring(0, igual);
			String valor = igual < 0 ? "" : par.substring(igual + 1);
			parametros.put(URLDecoder.decode(nombre, StandardCharsets.UTF_8),
					URLDecoder.decode(valor, StandardCharsets.UTF_8));
		}
		return parametros;
	}

	private static int entero(String texto, int porDefecto) {
		Long valor = largo(texto);
		// intValue keeps only the low 32 bits, so 4294967297 becomes 1.
		return valor == null ? porDefecto : valor.intValue();
	}

	/**
	 * @return El número del texto, o null si falta o no es un número.
	 */
	private static Long largo(String texto) {
		try {
			// Surrounding spaces are allowed, but "12a" gives null.
			return texto == null ? null : Long.valueOf(texto.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * Envía el fichero tal cual, o un 404 si no existe.
	 */
	private static void enviarFichero(HttpExchange intercambio, File fichero, String tipo) throws IOException {
		// isFile is also false for a directory, which therefore gets a 404.
		if (!fichero.isFile()) {
			enviar(intercambio, 404, null, new byte[0]);
			return;
		}
		enviar(intercambio, 200, tipo, Files.readAllBytes(fichero.toPath()));
	}

	private static void enviar(HttpExchange intercambio, int codigo, String tipo, byte[] cuerpo) throws IOException {
		if (tipo != null) {
			intercambio.getResponseHeaders().set("Content-Type", tipo);
		}
		// Length 0 would mean a chunked body of unknown length, so an empty body is sent as -1,
		// meaning no body.
		intercambio.sendResponseHeaders(codigo, cuerpo.length == 0 ? -1 : cuerpo.length);
		// Closing the response body completes the reply.
		try (OutputStream salida = intercambio.getResponseBody()) {
			salida.write(cuerpo);
		}
	}
}

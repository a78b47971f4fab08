/*
 * Stand-in for the servers the app calls and that cannot be had here: the catalogue API, the
 * fingerprint sync service, the push registry and the help page. It runs in-process on this
 * machine, answers each service by the name the app calls, whatever base precedes it, from the data
 * in stubs/server-data.json, and replies with the envelope the app parses.
 */
package stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class ApiServer {

	private static final List<String> OPEN = Arrays.asList("requiereLogin", "login", "register", "unregister", "index.xhtml");
	private static final List<String> SERVICES = Arrays.asList("titulosCategorias", "busquedaTitulos", "prod", "titulo", "categorias",
			"formatos", "generos", "huellas", "tamanio", "descarga", "peticion");

	private final HttpServer http;
	/** The data it serves, from stubs/server-data.json. */
	public final JsonObject data;
	/** Devices registered for push: registration id to nick ("" without user). */
	public final Map<String, String> devices = Collections.synchronizedMap(new LinkedHashMap<>());
	/** A slow network: a download stops this long after its first kilobyte. */
	public volatile long downloadPause;

	private ApiServer(JsonObject data) throws IOException {
		this.data = data;
		http = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	/** Starts the server on a free port of this machine with the data of stubs/server-data.json. */
	public static ApiServer start() throws IOException {
		return new ApiServer(data());
	}

	public static JsonObject data() throws IOException {
		return JsonParser.parseString(Files.readString(Paths.get("stubs/server-data.json"))).getAsJsonObject();
	}

	/** Scheme, host and port, for the app's "server.url" setting. */
	public String url() {
		return "http://localhost:" + http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			List<String> path = new ArrayList<>(Arrays.asList(exchange.getRequestURI().getRawPath().split("/")));
			int at = 0;
			while (at < path.size() && !OPEN.contains(path.get(at)) && !SERVICES.contains(path.get(at))) {
				at++;
			}
			if (at == path.size()) {
				send(exchange, 404, "text/plain", new byte[0]);
				return;
			}
			String service = path.get(at);
			List<String> params = new ArrayList<>();
			for (String param : path.subList(at + 1, path.size())) {
				params.add(URLDecoder.decode(param, StandardCharsets.UTF_8));
			}
			if (!OPEN.contains(service) && !authorized(exchange.getRequestHeaders().getFirst("Authorization"))) {
				send(exchange, 401, "text/plain", new byte[0]);
				return;
			}
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			answer(exchange, service, params, body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject());
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(exchange, 500, "text/plain", new byte[0]);
		}
	}

	/** Basic auth of a user ("11#_#nick" and the md5 of the password) or of the anonymous key; or an OAuth signature. */
	private boolean authorized(String header) {
		if (header == null) {
			return false;
		}
		if (header.startsWith("OAuth ")) {
			// Accepts any header that names both parameters, whatever their values; an OAuth 1.0
			// provider recomputes the signature over the request and compares it.
			return header.contains("oauth_consumer_key=") && header.contains("oauth_signature=");
		}
		if (!header.startsWith("Basic ")) {
			return false;
		}
		String[] credentials = new String(Base64.getDecoder().decode(header.substring(6)), StandardCharsets.UTF_8).split(":", 2);
		JsonObject anonymous = data.getAsJsonObject("anonimo");
		if (credentials.length == 2 && credentials[0].equals(anonymous.get("clave").getAsString())) {
			return credentials[1].equals(anonymous.get("pass").getAsString());
		}
		JsonObject user = user(credentials[0].replaceFirst("^11#_#", ""));
		return credentials.length == 2 && user != null && credentials[1].equals(user.get("pass").getAsString());
	}

	private void answer(HttpExchange exchange, String service, List<String> params, JsonObject body) throws IOException {
		JsonArray respuesta = new JsonArray();
		switch (service) {
		case "index.xhtml":
			send(exchange, 200, "text/html", data.get("ayuda").getAsString().getBytes(StandardCharsets.UTF_8));
			return;
		case "requiereLogin":
			JsonObject requiere = new JsonObject();
			requiere.add("requiere", data.get("requiereLogin"));
			respuesta.add(requiere);
			break;
		case "login":
			JsonObject user = user(params.get(1));
			if (user == null || !user.get("pass").getAsString().equals(params.get(2))) {
				reply(exchange, "1", "Usuario o contraseña incorrectos.", null, null);
				return;
			}
			JsonObject usuario = user.deepCopy();
			usuario.remove("pass");
			usuario.addProperty("idEntidad", Long.valueOf(params.get(0)));
			usuario.addProperty("bloqueado", false);
			respuesta.add(usuario);
			break;
		case "register":
			devices.put(params.get(0), params.size() > 1 ? params.get(1) : "");
			break;
		case "unregister":
			devices.remove(params.get(0));
			break;
		case "categorias":
		case "formatos":
		case "generos":
			respuesta = data.getAsJsonArray(service);
			break;
		case "titulosCategorias":
			List<JsonObject> matching = search(body);
			for (JsonElement categoria : data.getAsJsonArray("categorias")) {
				long id = categoria.getAsJsonObject().get("idCategoria").getAsLong();
				int count = 0;
				for (JsonObject titulo : matching) {
					count += titulo.get("idCategoria").getAsLong() == id ? 1 : 0;
				}
				if (count > 0) {
					JsonObject tituloCategoria = new JsonObject();
					tituloCategoria.add("tipotitulo", categoria);
					tituloCategoria.addProperty("numTitulos", count);
					respuesta.add(tituloCategoria);
				}
			}
			break;
		case "busquedaTitulos":
			List<JsonObject> found = search(body);
			int size = body.has("numRes") && body.get("numRes").getAsInt() > 0 ? body.get("numRes").getAsInt() : found.size();
			int from = (body.has("indice") ? body.get("indice").getAsInt() : 0) * size;
			for (JsonObject titulo : found.subList(Math.min(from, found.size()), Math.min(from + size, found.size()))) {
				respuesta.add(titulo(titulo));
			}
			break;
		case "titulo":
			for (JsonObject titulo : list("titulos")) {
				if (titulo.get("idTitulo").getAsString().equals(params.get(0))) {
					respuesta.add(titulo(titulo));
				}
			}
			break;
		case "prod":
			for (JsonObject producto : list("productos")) {
				if (producto.get("idPelicula").getAsString().equals(params.get(0))) {
					respuesta.add(producto(producto));
				}
			}
			break;
		case "huellas":
			for (JsonObject huella : list("huellas")) {
				if (huella.get("idPelicula").getAsString().equals(params.get(0))
						&& (params.size() < 2 || huella.get("idFormato").getAsString().equals(params.get(1)))) {
					JsonObject bo = new JsonObject();
					bo.add("idHuella", huella.get("idHuella"));
					bo.add("idPelicula", huella.get("idPelicula"));
					bo.add("idioma", huella.get("idioma"));
					bo.add("formato", byId("formatos", "idFormato", huella.get("idFormato").getAsLong()));
					respuesta.add(bo);
				}
			}
			break;
		case "tamanio":
			JsonArray esp = new JsonArray();
			esp.add(String.format(Locale.ROOT, "%.2f KB", download(product(params.get(0))).length / 1024.0));
			reply(exchange, "0", "Correcto", respuesta, esp);
			return;
		case "descarga":
			JsonObject producto = product(params.get(0));
			byte[] file = download(producto);
			exchange.getResponseHeaders().set("Content-Type", producto.has("lineas") ? "application/json" : "application/zip");
			exchange.sendResponseHeaders(200, file.length);
			try (OutputStream out = exchange.getResponseBody()) {
				int first = Math.min(1024, file.length);
				out.write(file, 0, first);
				out.flush();
				sleep(downloadPause);
				out.write(file, first, file.length - first);
			}
			return;
		case "peticion":
			respuesta.add(sync(body));
			break;
		}
		reply(exchange, "0", "Correcto", respuesta, new JsonArray());
	}

	private static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** Titles that pass every filter of a BusquedaAvanzadaBO. */
	private List<JsonObject> search(JsonObject query) {
		List<JsonObject> found = new ArrayList<>();
		for (JsonObject titulo : list("titulos")) {
			String consulta = text(query, "consulta");
			boolean match = consulta.isEmpty() || contains(titulo, "titulo", consulta)
					|| (!(query.has("check") && query.get("check").getAsBoolean())
							&& (contains(titulo, "director", consulta) || contains(titulo, "actores", consulta) || contains(titulo, "sinopsis", consulta)));
			match &= contains(titulo, "titulo", text(query, "titulo")) && contains(titulo, "director", text(query, "director"))
					&& contains(titulo, "actores", text(query, "actor")) && contains(titulo, "sinopsis", text(query, "descripcion"));
			match &= !query.has("anio") || query.get("anio").getAsInt() == 0 || query.get("anio").getAsInt() == titulo.get("anio").getAsInt();
			match &= !query.has("idCategoria") || query.get("idCategoria").getAsLong() == titulo.get("idCategoria").getAsLong();
			match &= !query.has("idGenero") || byId("generos", "idGenero", query.get("idGenero").getAsLong()).get("nombre").equals(titulo.get("genero"));
			boolean product = false;
			for (JsonObject producto : list("productos")) {
				product |= producto.get("idPelicula").getAsLong() == titulo.get("idTitulo").getAsLong()
						&& (!query.has("idFormato") || query.get("idFormato").getAsLong() == producto.get("idFormato").getAsLong())
						&& (!query.has("tipoProductos") || query.getAsJsonArray("tipoProductos").contains(producto.get("idTipoProducto")));
			}
			if (match && (product || !query.has("idFormato") && !query.has("tipoProductos"))) {
				found.add(titulo);
			}
		}
		return found;
	}

	/** Finds the posted recording inside the huella's reference track: the film second where it starts. */
	private JsonObject sync(JsonObject peticion) {
		long start = System.currentTimeMillis();
		JsonObject huella = byId("huellas", "idHuella", peticion.get("idHuella").getAsLong());
		byte[] track = Base64.getDecoder().decode(huella.get("referencia").getAsString());
		byte[] recording = Base64.getMimeDecoder().decode(text(peticion, "b64File3gp"));
		int perSecond = huella.get("bytesPorSegundo").getAsInt();
		JsonObject result = new JsonObject();
		result.addProperty("idPelicula", huella.get("idPelicula").getAsString());
		for (int at = 0; recording.length >= perSecond && at + recording.length <= track.length; at++) {
			if (Arrays.equals(track, at, at + recording.length, recording, 0, recording.length)) {
				result.addProperty("indiceInicio", at);
				result.addProperty("tiempoResultado", (double) at / perSecond);
				result.addProperty("tiempoComputo", (double) (System.currentTimeMillis() - start));
				result.addProperty("similitud", 1.0);
				result.addProperty("repetir", false);
				return result;
			}
		}
		result.addProperty("similitud", 0.0);
		result.addProperty("repetir", true);
		return result;
	}

	/** Subtitle JSON for a subtitle product; a zip with audios.json and the audio files otherwise. */
	private byte[] download(JsonObject producto) throws IOException {
		if (producto.has("lineas")) {
			JsonObject subtitulo = new JsonObject();
			subtitulo.add("lineas", producto.get("lineas"));
			return subtitulo.toString().getBytes(StandardCharsets.UTF_8);
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			JsonObject audios = new JsonObject();
			audios.add("listAudios", producto.get("audios"));
			zip.putNextEntry(new ZipEntry("audios.json"));
			zip.write(audios.toString().getBytes(StandardCharsets.UTF_8));
			for (JsonElement audio : producto.getAsJsonArray("audios")) {
				JsonObject description = audio.getAsJsonObject();
				zip.putNextEntry(new ZipEntry(description.get("b64File3gp").getAsString()));
				zip.write(silence(description.get("fin").getAsDouble() - description.get("inicio").getAsDouble()));
			}
		}
		return bytes.toByteArray();
	}

	/** A WAV file of silence as long as the audio description, 8 kHz mono 8-bit. */
	private static byte[] silence(double seconds) {
		int samples = (int) (seconds * 8000);
		ByteBuffer wav = ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN);
		wav.put("RIFF".getBytes()).putInt(36 + samples).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
				.putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(samples);
		while (wav.hasRemaining()) {
			wav.put((byte) 128);
		}
		return wav.array();
	}

	private JsonObject titulo(JsonObject titulo) {
		JsonObject bo = titulo.deepCopy();
		bo.add("categoria", byId("categorias", "idCategoria", bo.remove("idCategoria").getAsLong()));
		return bo;
	}

	private JsonObject producto(JsonObject producto) {
		JsonObject bo = producto.deepCopy();
		bo.remove("lineas");
		bo.remove("audios");
		bo.add("formato", byId("formatos", "idFormato", bo.remove("idFormato").getAsLong()));
		return bo;
	}

	private JsonObject product(String id) {
		return byId("productos", "idProducto", Long.parseLong(id));
	}

	private JsonObject user(String nick) {
		for (JsonObject user : list("usuarios")) {
			if (user.get("nick").getAsString().equals(nick)) {
				return user;
			}
		}
		return null;
	}

	private JsonObject byId(String list, String key, long id) {
		for (JsonObject item : list(list)) {
			if (item.get(key).getAsLong() == id) {
				return item;
			}
		}
		throw new IllegalArgumentException(list + " " + id);
	}

	private List<JsonObject> list(String name) {
		List<JsonObject> items = new ArrayList<>();
		for (JsonElement item : data.getAsJsonArray(name)) {
			items.add(item.getAsJsonObject());
		}
		return items;
	}

	private static String text(JsonObject object, String key) {
		return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : "";
	}

	private static boolean contains(JsonObject titulo, String key, String text) {
		return titulo.get(key).getAsString().toLowerCase(Locale.ROOT).contains(text.toLowerCase(Locale.ROOT));
	}

	/** The envelope; an error carries no lists. */
	private static void reply(HttpExchange exchange, String code, String description, JsonArray respuesta, JsonArray respuestaEsp) throws IOException {
		JsonObject error = new JsonObject();
		error.addProperty("codError", code);
		error.addProperty("descripcion", description);
		JsonObject envelope = new JsonObject();
		envelope.add("error", error);
		envelope.add("respuesta", respuesta);
		envelope.add("respuestaEsp", respuestaEsp);
		send(exchange, 200, "application/json; charset=utf-8", new Gson().toJson(envelope).getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}

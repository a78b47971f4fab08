/*
 * Calls the es.braratra.ws library directly against the test server, through its GET, POST and
 * download entry points, both as async tasks and as plain calls. The calls use anonymous, signed,
 * unusual and wrong credentials. The failure tests redirect server.url or point calls at local
 * sockets that refuse, stall or never reply, and they pin each entry point's error code: "-1000"
 * for GET and POST, "1" for the download. Tests that need a logged-in activity get it from
 * Host.login().
 */
package com.braratra.subti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Environment;
import android.util.Base64;

import com.braratra.subti.bo.BusquedaAvanzadaBO;
import com.braratra.subti.bo.HuellaBO;
import com.braratra.subti.bo.SubtituloBO;
import com.braratra.subti.bo.TituloCategoriaBO;
import com.braratra.subti.sincro.PeticionSincronizacion;
import com.braratra.subti.sincro.RespuestaSincronizacion;
import com.braratra.subti.views.MenuAct;

import es.braratra.util.AppUtils;
import es.braratra.util.Constants;
import es.braratra.ws.CallServiceGet;
import es.braratra.ws.CallServiceGetData;
import es.braratra.ws.CallServicePost;
import es.braratra.ws.GetDataTaskGetData;
import es.braratra.ws.GetDataTaskPost;
import es.braratra.ws.Resp;
import es.braratra.ws.Respuesta;
import es.braratra.ws.RespuestaData;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The web-service library calls, and the replies, refusals and unreachable server every online job rests on. */
@RunWith(RobolectricTestRunner.class)
public class WebServiceTest {

	/**
	 * Base for every call; the failure tests override it through server.url or pass a local
	 * address instead.
	 */
	private static final String API = "https://api.example/gest/rest/api/";

	private Application app;
	private Activity activity;

	@Before
	public void boot() throws Exception {
		app = Host.boot();
		// Built but not set up: it only serves as the Context for the download calls.
		activity = Robolectric.buildActivity(Activity.class).get();
	}

	private RespuestaData getData(String url, String user, String pass) {
		// Every download asks for 101.json with the same two parameters, so the tests vary only
		// the URL and the credentials.
		return CallServiceGetData.callService(activity, url, "101.json", Arrays.asList("101", "Android_35"), user, pass, null);
	}

	@Test
	public void getDataSavesTheFileUnderExternalStorage() throws Exception {
		MenuAct menu = Host.login();
		// execute().get() blocks until the background download has ended.
		RespuestaData data = new GetDataTaskGetData(menu, API + "descarga", "101.json", Arrays.asList("101", "Android_35"), Constants.ANONYMOUS_KEY,
				Constants.SALT_HASH).execute().get();
		assertEquals("0", data.getCodError());
		assertEquals("101.json", data.getRespuesta().getNombre());
		assertEquals("application/json", data.getRespuesta().getContentType());
		// The body is written to ayna/ under external storage, and parsing it back as a
		// SubtituloBO with 30 lines shows the whole file arrived.
		File file = new File(Environment.getExternalStorageDirectory(), "ayna/101.json");
		assertEquals(30, SubtituloBO.fromJson(new String(Files.readAllBytes(file.toPath()), "UTF-8")).numLineas());
	}

	@Test
	public void postTaskAndOAuthSignedCallAnswerRespuesta() throws Exception {
		MenuAct menu = Host.login();
		// The request carries bytes 80 to 119, a 40-byte slice, of the first track the server
		// lists, decoded with java.util Base64 and encoded again with android.util Base64.
		byte[] track = java.util.Base64.getDecoder().decode(Host.server.data.getAsJsonArray("huellas").get(0).getAsJsonObject().get("referencia").getAsString());
		PeticionSincronizacion peticion = new PeticionSincronizacion("201", Base64.encodeToString(Arrays.copyOfRange(track, 80, 120), Base64.DEFAULT));
		Respuesta sync = new GetDataTaskPost(menu, "https://sync.example/rest/service/", "peticion", new ArrayList<String>(), peticion).execute().get();
		assertEquals(10.0, ((RespuestaSincronizacion) sync.getRespuesta().get(0)).getTiempoResultado(), 0);
		BusquedaAvanzadaBO busqueda = new BusquedaAvanzadaBO();
		busqueda.setConsulta("vecinos");
		// Passing null user and pass still makes a signed call that is accepted and returns the
		// categories of titles matching the query.
		Respuesta signed = CallServicePost.callService(app, null, null, API, "titulosCategorias", null, busqueda, false, 2, TituloCategoriaBO.class);
		assertEquals("Comedia", ((TituloCategoriaBO) signed.getRespuesta().get(0)).getTipotitulo().getNombre());
	}

	@Test
	public void anEmptyResultIsAnEmptyList() {
		// A query with no matches still reports code "0", and its reply list is empty rather than
		// null.
		Respuesta huellas = CallServiceGet.callService(app, Constants.ANONYMOUS_KEY, Constants.SALT_HASH, API, "huellas", Arrays.asList("27"), false, HuellaBO.class, 1, false);
		assertEquals("0", huellas.getCodError());
		assertEquals(0, huellas.getRespuesta().size());
	}

	@Test
	public void credentialsWhoseBase64HasASlashAreAccepted() {
		// "11#_#otoño:" and the md5 encode with a '/', which URL-safe Base64 writes as '_'.
		String user = Constants.SEPARATOR_PREFIX + "otoño";
		String pass = AppUtils.md5("secreto");
		assertEquals("0", CallServiceGet.callService(app, user, pass, API, "huellas", Arrays.asList("1"), false, HuellaBO.class, 1, false).getCodError());
		assertEquals("0", CallServicePost.callService(app, user, pass, API, "titulosCategorias", null, new BusquedaAvanzadaBO(), false, 1, TituloCategoriaBO.class).getCodError());
		assertEquals("0", getData(API + "descarga", user, pass).getCodError());
	}

	@Test
	public void wrongCredentialsAreTheLoginError() {
		Respuesta get = CallServiceGet.callService(app, Constants.SEPARATOR_PREFIX + "ana", "mala", API, "huellas", Arrays.asList("1"), false, HuellaBO.class, 1, false);
		Respuesta post = CallServicePost.callService(app, Constants.SEPARATOR_PREFIX + "ana", "mala", API, "titulosCategorias", null, new BusquedaAvanzadaBO(), false, 1, TituloCategoriaBO.class);
		assertTrue(Resp.isErrorLogin(get));
		assertTrue(Resp.isErrorLogin(post));
		assertTrue(Resp.isErrorLogin(getData(API + "descarga", Constants.SEPARATOR_PREFIX + "ana", "mala")));
		// A refused download leaves no file behind.
		assertFalse(new File(Environment.getExternalStorageDirectory(), "ayna/101.json").exists());
	}

	@Test
	public void aServerOutOfReachIsTheDefaultError() {
		// With server.url pointing at an address nothing answers on, all three calls fail to
		// connect, whatever URL they are given.
		System.setProperty("server.url", "http://localhost:1");
		Respuesta get = CallServiceGet.callService(app, null, null, API, "requiereLogin", Arrays.asList("11"), false, HuellaBO.class, 0, false);
		Respuesta post = CallServicePost.callService(app, null, null, API, "titulosCategorias", null, new BusquedaAvanzadaBO(), false, 0, TituloCategoriaBO.class);
		assertEquals("-1000", get.getCodError());
		assertEquals("-1000", post.getCodError());
		assertEquals("1", getData(API + "descarga", null, null).getCodError());
	}

	@Test
	public void aServerThatStopsAnsweringTimesOut() throws Exception {
		// silent accepts connections but never reads or replies; stalling promises a 2048-byte
		// body, sends only a few bytes and keeps the connection open.
		try (ServerSocket silent = new ServerSocket(0); ServerSocket stalling = new ServerSocket(0)) {
			// The accept loop ends when the try block closes stalling and accept throws.
			new Thread(() -> {
				try {
					for (Socket client = stalling.accept(); ; client = stalling.accept()) {
						// The client socket stays open, so the reader blocks mid-body until its
						// own timeout.
						client.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 2048\r\n\r\n{\"lineas\":[".getBytes());
					}
				} catch (IOException closed) {
				}
			}).start();
			// Clearing server.url lets the calls use the local addresses exactly as given.
			System.clearProperty("server.url");
			// Both calls run on pool threads so the test can bound them; the 25 s limits fail the
			// test if the library never gives up.
			CompletableFuture<RespuestaData> data = CompletableFuture.supplyAsync(() -> getData("http://localhost:" + stalling.getLocalPort() + "/descarga", null, null));
			CompletableFuture<Respuesta> post = CompletableFuture.supplyAsync(() -> CallServicePost.callService(app, null, null,
					"http://localhost:" + silent.getLocalPort() + "/", "titulosCategorias", null, new BusquedaAvanzadaBO(), false, 0, TituloCategoriaBO.class));
			assertEquals("the half-read file is no success", "1", data.get(25, TimeUnit.SECONDS).getCodError());
			assertEquals("-1000", post.get(25, TimeUnit.SECONDS).getCodError());
		}
	}
}

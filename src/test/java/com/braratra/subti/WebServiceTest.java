package com.braratra.subti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

import es.braratra.util.Constants;
import es.braratra.ws.CallServiceGet;
import es.braratra.ws.CallServicePost;
import es.braratra.ws.GetDataTaskGetData;
import es.braratra.ws.GetDataTaskPost;
import es.braratra.ws.Resp;
import es.braratra.ws.Respuesta;
import es.braratra.ws.RespuestaData;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J24 the web-service library calls, and the replies, refusals and unreachable server every online job rests on. */
@RunWith(RobolectricTestRunner.class)
public class WebServiceTest {

	private static final String API = "https://api.example/gest/rest/api/";

	private Application app;

	@Before
	public void boot() throws Exception {
		app = Host.boot();
	}

	@Test
	public void getDataSavesTheFileUnderExternalStorage() throws Exception {
		MenuAct menu = Host.login();
		RespuestaData data = new GetDataTaskGetData(menu, API + "descarga", "101.json", Arrays.asList("101", "Android_35"), Constants.ANONYMOUS_KEY,
				Constants.SALT_HASH).execute().get();
		assertEquals("0", data.getCodError());
		assertEquals("101.json", data.getRespuesta().getNombre());
		assertEquals("application/json", data.getRespuesta().getContentType());
		File file = new File(Environment.getExternalStorageDirectory(), "ayna/101.json");
		assertEquals(30, SubtituloBO.fromJson(new String(Files.readAllBytes(file.toPath()), "UTF-8")).numLineas());
	}

	@Test
	public void postTaskAndOAuthSignedCallAnswerRespuesta() throws Exception {
		MenuAct menu = Host.login();
		byte[] track = java.util.Base64.getDecoder().decode(Host.server.data.getAsJsonArray("huellas").get(0).getAsJsonObject().get("referencia").getAsString());
		PeticionSincronizacion peticion = new PeticionSincronizacion("201", Base64.encodeToString(Arrays.copyOfRange(track, 80, 120), Base64.DEFAULT));
		Respuesta sync = new GetDataTaskPost(menu, "https://sync.example/rest/service/", "peticion", new ArrayList<String>(), peticion).execute().get();
		assertEquals(10.0, ((RespuestaSincronizacion) sync.getRespuesta().get(0)).getTiempoResultado(), 0);
		BusquedaAvanzadaBO busqueda = new BusquedaAvanzadaBO();
		busqueda.setConsulta("vecinos");
		Respuesta signed = CallServicePost.callService(app, null, null, API, "titulosCategorias", null, busqueda, false, 2, TituloCategoriaBO.class);
		assertEquals("Comedia", ((TituloCategoriaBO) signed.getRespuesta().get(0)).getTipotitulo().getNombre());
	}

	@Test
	public void anEmptyResultIsAnEmptyList() {
		Respuesta huellas = CallServiceGet.callService(app, Constants.ANONYMOUS_KEY, Constants.SALT_HASH, API, "huellas", Arrays.asList("27"), false, HuellaBO.class, 1, false);
		assertEquals("0", huellas.getCodError());
		assertEquals(0, huellas.getRespuesta().size());
	}

	@Test
	public void wrongCredentialsAreTheLoginError() {
		Respuesta get = CallServiceGet.callService(app, Constants.SEPARATOR_PREFIX + "ana", "mala", API, "huellas", Arrays.asList("1"), false, HuellaBO.class, 1, false);
		Respuesta post = CallServicePost.callService(app, Constants.SEPARATOR_PREFIX + "ana", "mala", API, "titulosCategorias", null, new BusquedaAvanzadaBO(), false, 1, TituloCategoriaBO.class);
		assertTrue(Resp.isErrorLogin(get));
		assertTrue(Resp.isErrorLogin(post));
	}

	@Test
	public void aServerOutOfReachIsTheDefaultError() {
		System.setProperty("server.url", "http://localhost:1");
		Respuesta get = CallServiceGet.callService(app, null, null, API, "requiereLogin", Arrays.asList("11"), false, HuellaBO.class, 0, false);
		Respuesta post = CallServicePost.callService(app, null, null, API, "titulosCategorias", null, new BusquedaAvanzadaBO(), false, 0, TituloCategoriaBO.class);
		assertEquals("-1000", get.getCodError());
		assertEquals("-1000", post.getCodError());
	}
}

package com.braratra.subti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.braratra.subti.bo.HuellaBO;
import com.braratra.subti.bo.TituloCategoriaBO;
import com.braratra.subti.bo.BusquedaAvanzadaBO;

import es.braratra.util.Constants;
import es.braratra.ws.CallServiceGet;
import es.braratra.ws.CallServicePost;
import es.braratra.ws.Resp;
import es.braratra.ws.Respuesta;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The calls every online job rests on: replies, refusals and a server out of reach. */
@RunWith(RobolectricTestRunner.class)
public class WebServiceTest {

	private static final String API = "https://api.example/gest/rest/api/";

	private Application app;

	@Before
	public void boot() throws Exception {
		app = Host.boot();
	}

	@Test
	public void getAndPostParseTheRepliesIntoTheRequestedClass() {
		Respuesta huellas = CallServiceGet.callService(app, Constants.ANONYMOUS_KEY, Constants.SALT_HASH, API, "huellas", Arrays.asList("1"), false, HuellaBO.class, 1, false);
		assertEquals("0", huellas.getCodError());
		assertEquals("Inglés DVD", ((HuellaBO) huellas.getRespuesta().get(1)).getInformacion());
		BusquedaAvanzadaBO busqueda = new BusquedaAvanzadaBO();
		busqueda.setConsulta("vecinos");
		Respuesta categorias = CallServicePost.callService(app, Constants.ANONYMOUS_KEY, Constants.SALT_HASH, API, "titulosCategorias", null, busqueda, false, 1, TituloCategoriaBO.class);
		assertEquals("Comedia", ((TituloCategoriaBO) categorias.getRespuesta().get(0)).getTipotitulo().getNombre());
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

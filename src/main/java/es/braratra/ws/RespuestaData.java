/*
 * Response to a file download: Resp's error fields plus one Data object, filled by Gson or set
 * through setRespuesta.
 */
package es.braratra.ws;

import com.braratra.subti.bo.ErrorBO;

/**
 * Respuesta del servidor a la descarga de un fichero: sus datos.
 * 
 * 
 */
@SuppressWarnings("rawtypes")
public class RespuestaData extends Resp {

	private Data respuesta;

	public RespuestaData() {
		super();
	}

	public RespuestaData(ErrorBO error) {
		super(error);
	}

	public static RespuestaData getErrorDefaultResp() {
		// Rebuilds Resp's default error as a RespuestaData; getErrorLoginResp does the same for
		// the login error.
		return new RespuestaData(Resp.getErrorDefaultResp().getError());
	}

	public static RespuestaData getErrorLoginResp() {
		return new RespuestaData(Resp.getErrorLoginResp().getError());
	}

	public Data getRespuesta() {
		return respuesta;
	}

	public void setRespuesta(Data respuesta) {
		this.respuesta = respuesta;
	}
}

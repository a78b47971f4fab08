/*
 * Response filled by Gson that carries a list of business objects and a list of loose values, on
 * top of the error fields of Resp. The typed getter casts the stored list without checking its
 * elements, so a wrong element class only fails where an element is used.
 */
package es.braratra.ws;

import com.braratra.subti.bo.ErrorBO;

import es.braratra.base.SerializableBase;

import java.util.List;

/**
 * Respuesta del servidor con una lista de objetos de negocio y una lista de valores sueltos.
 * 
 * 
 */
@SuppressWarnings("rawtypes")
public class Respuesta<T extends SerializableBase> extends Resp<T> {

	/*
	 * Objetos de la respuesta: Gson lee cada SerializableBase con la clase que pide cada llamada
	 */
	private List<SerializableBase> respuesta;

	/*
	 * Valores sueltos de la respuesta, como el tamaño de una descarga
	 */
	private List respuestaEsp;

	public Respuesta() {
		super();
	}

	public Respuesta(ErrorBO error) {
		super(error);
	}

	public static Respuesta getErrorDefaultResp() {
		// Wraps Resp's default error in a Respuesta so callers typed on this class get one;
		// getErrorLoginResp does the same with the login error.
		return new Respuesta(Resp.getErrorDefaultResp().getError());
	}

	public static Respuesta getErrorLoginResp() {
		return new Respuesta(Resp.getErrorLoginResp().getError());
	}

	@SuppressWarnings("unchecked")
	public List<T> getRespuesta() {
		return (List<T>) respuesta;
	}

	public List getRespuestaEsp() {
		return respuestaEsp;
	}
}

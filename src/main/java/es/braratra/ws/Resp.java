package es.braratra.ws;

import com.braratra.subti.bo.ErrorBO;

/**
 * Responsable de gestionar una respuesta generica del servidor.
 * 
 * 
 */
@SuppressWarnings("rawtypes")
public class Resp<T> {

	/*
	 * Indica un error proveniente del servidor
	 */
	private ErrorBO error;


	public Resp() {
		super();
	}
	


	public Resp(ErrorBO error){
		super();
		this.error = error;
	}

	
	/**
	 * Devuelve la respuesta de error por defecto.
	 * @return
	 */
	public static Resp getErrorDefaultResp(){
		// "-1000" marks a failed call. It is distinct from "401" and from the "-1" reported when
		// there is no error object.
		ErrorBO errorDefault = new ErrorBO("-1000", "Ha ocurrido un error con la llamada al servidor.");
		Resp respPorDefecto = new Resp(errorDefault);
		return respPorDefecto;
	}
	
	/**
	 * Devuelve la respuesta de error de login.
	 * @return
	 */
	public static Resp getErrorLoginResp(){
		ErrorBO errorLogin = new ErrorBO("401", "Error de login");
		Resp respLogin = new Resp(errorLogin);
		return respLogin;
	}

	public String getCodError() {
		// A response without an error object reports "-1" instead of throwing.
		return ( error != null ? error.getCodError() : "-1");
	}

	public String getDescripcion() {
		return ( error != null ? error.getDescripcion() : "Error de comunicaci\u00f3n con el servidor.");
	}
	
	public ErrorBO getError() {
		return error;
	}

	public void setError(ErrorBO error) {
		this.error = error;
	}
	/**
	 * Accepts null and is true only when the code is exactly "401".
	 */
	public static boolean isErrorLogin(Resp resp){
		return (resp != null) && "401".equals(resp.getCodError());
	}

}

/*
 * Request body for the sync service, holding the fingerprint id and the recording as a Base64
 * string; ManagerSincronizacion fills it through the setters.
 */
package com.braratra.subti.sincro;

public class PeticionSincronizacion {

	private String idHuella;
	private String b64File3gp;

	public PeticionSincronizacion() {

	}

	/**
	 * Here media is the Base64-encoded recording.
	 */
	public PeticionSincronizacion(String idHuella, String media) {
		this.idHuella = idHuella;
		this.b64File3gp = media;
	}

	public String getB64File3gp() {
		return b64File3gp;
	}

	public String getIdHuella() {
		return idHuella;
	}

	public void setB64File3gp(String b64File3gp) {
		this.b64File3gp = b64File3gp;
	}

	public void setIdHuella(String idHuella) {
		this.idHuella = idHuella;
	}

}

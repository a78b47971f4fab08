/*
 * Carries a huella id together with a b64File3gp string in one request object; the id is held here
 * as a String, not the Long used in HuellaBO.
 */
package com.braratra.subti.bo;

public class PeticionSincronizacionBO 
{
	private String idHuella;
	private String b64File3gp;

	public PeticionSincronizacionBO() 
	{
	}

	public PeticionSincronizacionBO(String idHuella, String b64File3gp) 
	{
		this.idHuella = idHuella;
		this.b64File3gp = b64File3gp;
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

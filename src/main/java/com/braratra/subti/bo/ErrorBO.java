/*
 * Pairs an error code string with a description; RespuestaBO fills it with "0" for success and "1"
 * to "3" for its failure cases.
 */
package com.braratra.subti.bo;

public class ErrorBO 
{
	private String codError;
	private String descripcion;
	
	public ErrorBO() 
	{
	}
	
	public ErrorBO(String codError, String descripcion) 
	{
		this.descripcion = descripcion;
		this.codError = codError;
	}

	public String getCodError() {
		return codError;
	}

	public String getDescripcion() {
		return descripcion;
	}
	
	public void setCodError(String codError) {
		this.codError = codError;
	}
	
	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}
}

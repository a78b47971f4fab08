/*
 * Reports a login outcome as an int error code, its description and the UsuarioBO. The only
 * constructor requires all three, and the code is an int, unlike the String code in ErrorBO.
 */
package com.braratra.subti.bo;

import es.braratra.base.SerializableBase;

public class LoginBO extends SerializableBase 
{
	private int codError;
	private String descError;
	private UsuarioBO usuario;
		
	public LoginBO(int codError, String descError, UsuarioBO usuario) 
	{
		this.codError = codError;
		this.descError = descError;
		this.usuario = usuario;
	}

	public int getCodError() {
		return codError;
	}

	public String getDescError() {
		return descError;
	}

	public UsuarioBO getUsuario() {
		return usuario;
	}

	public void setCodError(int codError) {
		this.codError = codError;
	}

	public void setDescError(String descError) {
		this.descError = descError;
	}

	public void setUsuario(UsuarioBO usuario) {
		this.usuario = usuario;
	}
	
}

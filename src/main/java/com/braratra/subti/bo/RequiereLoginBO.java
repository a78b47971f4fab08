/*
 * Holds a single flag that is false unless set through the one-argument constructor or
 * setRequiere.
 */
package com.braratra.subti.bo;

import es.braratra.base.SerializableBase;

public class RequiereLoginBO extends SerializableBase 
{
	private static final long serialVersionUID = 1L;
	
	private boolean requiere;

	public RequiereLoginBO() 
	{
	}

	public RequiereLoginBO(boolean requiere) 
	{
		this.requiere = requiere;
	}

	public boolean isRequiere() {
		return requiere;
	}
	
	public void setRequiere(boolean requiere) {
		this.requiere = requiere;
	}
}

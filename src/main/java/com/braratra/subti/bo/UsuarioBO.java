/*
 * Maps one row of the usuario table through ORMLite: a user with a name, a nick, an email, a
 * blocked flag and the id_entidad value.
 */
package com.braratra.subti.bo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import es.braratra.base.SerializableBase;

@DatabaseTable(tableName="usuario")
public class UsuarioBO extends SerializableBase {
	
	/**
	 * generatedId makes the database assign this on insert, which is why the public constructor
	 * takes no idUsuario. It stays null until the object is created through ORMLite.
	 */
	@DatabaseField(generatedId=true)
	private Long idUsuario;
	
	/**
	 * Stored in the id_entidad column.
	 */
	@DatabaseField(columnName="id_entidad")	
	private Long idEntidad;
	
	@DatabaseField()	
	private String nombre;
	
	@DatabaseField()
	private String nick;
	
	@DatabaseField()
	private String email;
	
	/**
	 * Because this is a primitive, an object built by the no-argument constructor holds false
	 * rather than null.
	 */
	@DatabaseField()	
	private boolean bloqueado;
	
	/**
	 * Para el ORM, que crea las filas leídas.
	 */
	UsuarioBO() {
		super();
	}

	public UsuarioBO(final Long idEntidad, final String nombre, final String nick, final String email, final boolean bloqueado ) {
		super();
		this.idEntidad = idEntidad;
		this.nombre = nombre;
		this.nick = nick;
		this.email = email;
		this.bloqueado = bloqueado;
	}

	public String getEmail() {
		return email;
	}

	public Long getIdEntidad() {
		return idEntidad;
	}

	public Long getIdUsuario() {
		return idUsuario;
	}

	public String getNick() {
		return nick;
	}

	public String getNombre() {
		return nombre;
	}

	public boolean isBloqueado() {
		return bloqueado;
	}

	public void setBloqueado(final boolean bloqueado) {
		this.bloqueado = bloqueado;
	}

	public void setEmail(final String email) {
		this.email = email;
	}
	
	public void setIdEntidad(final Long idEntidad) {
		this.idEntidad = idEntidad;
	}
	
	public void setIdUsuario(final Long idUsuario) {
		this.idUsuario = idUsuario;
	}

	public void setNick(final String nick) {
		this.nick = nick;
	}

	public void setNombre(final String nombre) {
		this.nombre = nombre;
	}	

	
	
}

/*
 * Holds a file record (id, name, content type and raw bytes) as a Serializable value whose
 * identity rests on idArchivo alone. equals and hashCode read only that field, so two records with
 * the same id match whatever their name, type or bytes hold.
 */
package es.braratra.ws;

import java.io.Serializable;

@SuppressWarnings("serial")
public class Data implements Serializable {

	private byte[] contenido;
	private String contentType;
	private Long idArchivo;
	private String nombre;
	private static final long serialVersionUID = 1L;
	
	public Data() {
		super();
	}
	
	public Data(Long idArchivo) {
		super();
		this.idArchivo = idArchivo;
	}
	
	public Data(Long idArchivo, String nombre, String contentType, byte[] contenido) {
		super();
		this.idArchivo = idArchivo;
		this.nombre = nombre;
		this.contentType = contentType;
		this.contenido = contenido;
	}
	
	
	@Override
	public boolean equals(Object object) {
        if (!(object instanceof Data)) {
            return false;
        }
        Data other = (Data) object;
        // Ids match when both are null or Long.equals holds. For example, new Data(5L) equals new
        // Data(5L, "a", "x", bytes), and two new Data() objects with null ids are equal too.
        if (this.idArchivo == null && other.idArchivo != null || (this.idArchivo != null && !this.idArchivo.equals(other.idArchivo))) {
            return false;
        }
        return true;
    }

	public byte[] getContenido() {
		return this.contenido;
	}

	public String getContentType() {
		return this.contentType;
	}

	public Long getIdArchivo() {
		return this.idArchivo;
	}

	public String getNombre() {
		return this.nombre;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	@Override
	public int hashCode() {
        int hash = 0;
        // A null id hashes to 0 and any other id to Long's hash, so objects that equals accepts
        // always share a hash.
        hash += (idArchivo != null ? idArchivo.hashCode() : 0);
        return hash;
    }

	public void setContenido(byte[] contenido) {
		this.contenido = contenido;
	}
	
	public void setContentType(String contentType) {
		this.contentType = contentType;
	}
	
	public void setIdArchivo(Long idArchivo) {
		this.idArchivo = idArchivo;
	}
	
	public void setNombre(String nombre) {
		this.nombre = nombre;
	}
	@Override
	public String toString() {
        // Prints only the id, so names and bytes stay out of the text.
        return "es.braratra.ayna.vo.Archivo[ idArchivo=" + idArchivo + " ]";
    }
}

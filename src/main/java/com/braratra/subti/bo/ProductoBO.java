/*
 * Maps a product to the ORMLite table productos, keyed by idProducto. Scalar columns are stored
 * directly, while titulo and formato are foreign references that ORMLite loads on read. Several
 * fields carry no DatabaseField annotation and live only in memory, and equality and hashing use
 * idProducto alone.
 */
package com.braratra.subti.bo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import es.braratra.base.SerializableBase;

import java.math.BigInteger;

@DatabaseTable(tableName = "productos")
public class ProductoBO extends SerializableBase 
{
	private static final long serialVersionUID = 1L;
	
	@DatabaseField(id = true)
	private Long idProducto;
	/**
	 * idPelicula, contMovil and the three aux fields have no DatabaseField annotation, so ORMLite
	 * neither writes nor reads them.
	 */
	private Long idPelicula;
	private ArchivoBO contMovil;
	private String auxChar;
	private BigInteger auxInt;
	private byte[] auxBlob;
	@DatabaseField
	private String idioma;
	
	@DatabaseField
	private String nombreFile;
	
	@DatabaseField
	private Long idTipoProducto;
	
	@DatabaseField
	private String tituloDatoVenta;
	
	@DatabaseField
	private Long fechaActualizacion;
	
	/**
	 * The titulo column stores the related idTitulo. With foreignAutoRefresh, ORMLite fills the
	 * whole TituloBO when a ProductoBO is queried, not just its id.
	 */
	@DatabaseField(columnName = "titulo", foreign = true, foreignAutoRefresh = true, foreignColumnName = "idTitulo")
	private TituloBO titulo;
	
	/**
	 * Same mapping for formato: the column holds the FormatoBO's idFormato, and the object is
	 * refreshed on each query.
	 */
	@DatabaseField(columnName = "formato", foreign = true, foreignAutoRefresh = true, foreignColumnName = "idFormato")
	private FormatoBO formato;

	public ProductoBO() 
	{
	}
	
	public ProductoBO(Long idProducto) 
	{
		this.idProducto = idProducto;
	}
	
	/**
	 * Sets only the id and the file contents; the mapped columns stay null.
	 */
	public ProductoBO(Long idProducto, ArchivoBO contMovil) 
	{
		this.idProducto = idProducto;
		this.contMovil = contMovil;
	}
	
	/**
	 * Fills every mapped column, while idPelicula, contMovil and the aux fields stay null.
	 */
	public ProductoBO(Long idProducto, Long idTipoProducto, String idioma, String tituloDatoVenta, Long fechaActualizacion, TituloBO titulo, FormatoBO formato, String nombreFile) 
	{
		this.idProducto = idProducto;
		this.idTipoProducto = idTipoProducto;
		this.idioma = idioma;
		this.tituloDatoVenta = tituloDatoVenta;
		this.fechaActualizacion = fechaActualizacion;
		this.titulo = titulo;
		this.formato = formato;
		this.nombreFile = nombreFile;
	}
	
    public boolean equals(Object object) 
	{
		boolean resultado = false;
		
		if (object instanceof ProductoBO) 
		{
			ProductoBO vo = (ProductoBO)(object);
			
			// A null idProducto matches only another null, and otherwise Long.equals decides, so 5
			// matches 5 whatever the other fields hold.
			if (!(this.idProducto == null && vo.idProducto != null) &&
				 (this.idProducto == null || this.idProducto.equals(vo.idProducto))) 
			{
			    resultado = true;
			}
		}
		return resultado;
	}

	public ArchivoBO getContMovil() 
	{
		return contMovil;
	}

	public Long getIdPelicula() 
	{
		return idPelicula;
	}
	
	public Long getIdProducto() 
	{
		return idProducto;
	}

	public Long getIdTipoProducto() 
	{
		return idTipoProducto;
	}
	
	public String getIdioma() 
	{
		return idioma;
	}
	
	public String getNombreFile() {
		return nombreFile;
	}

	public TituloBO getTitulo() {
		return titulo;
	}

	public String getTituloDatoVenta() {
		return tituloDatoVenta;
	}

	public int hashCode() 
	{
    	// Returns 0 for a null id, which fits equals treating two null ids as equal.
    	return (this.idProducto != null ? this.idProducto.hashCode() : 0) + 0;
	}

	public void setContMovil(ArchivoBO contMovil) 
	{
		this.contMovil = contMovil;
	}
	
	public void setIdPelicula(Long idPelicula) 
	{
		this.idPelicula = idPelicula;
	}
	
	public void setIdProducto(Long idProducto) 
	{
		this.idProducto = idProducto;
	}

	public void setIdTipoProducto(Long idTipoProducto) 
	{
		this.idTipoProducto = idTipoProducto;
	}
	
	public void setIdioma(String idioma) 
	{
		this.idioma = idioma;
	}
	
	public void setNombreFile(String nombreFile) 
	{
		this.nombreFile = nombreFile;
	}

	public String getAuxChar() 
	{
		return auxChar;
	}

	public void setAuxChar(String auxChar) 
	{
		this.auxChar = auxChar;
	}

	public BigInteger getAuxInt() 
	{			
		return auxInt;
	}

	public void setAuxInt(BigInteger auxInt) 
	{
		this.auxInt = auxInt;
	}

	/**
	 * Returns the stored array itself, so callers share it with this object.
	 */
	public byte[] getAuxBlob() 
	{
		return auxBlob;
	}

	public void setAuxBlob(byte[] auxBlob) 
	{
		this.auxBlob = auxBlob;
	}
	
	public Long getFechaActualizacion() {
		return fechaActualizacion;
	}

	public void setFechaActualizacion(Long fechaActualizacion) {
		this.fechaActualizacion = fechaActualizacion;
	}

	public void setTituloDatoVenta(String tituloDatoVenta) {
		this.tituloDatoVenta = tituloDatoVenta;
	}

	public void setTitulo(TituloBO titulo) {
		this.titulo = titulo;
	}

	public FormatoBO getFormato() {
		return formato;
	}

	public void setFormato(FormatoBO formato) {
		this.formato = formato;
	}	
}

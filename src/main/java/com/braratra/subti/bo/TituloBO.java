/*
 * Maps one row of the titulos table through ORMLite and parses lists of titles from JSON with
 * Gson. Identity rests only on idTitulo: equals and hashCode read nothing else, so two titles with
 * the same id are interchangeable in sets and maps whatever their other fields hold.
 */
package com.braratra.subti.bo;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import es.braratra.base.SerializableBase;

import java.lang.reflect.Type;
import java.util.List;

/**
 * The persistent class for the titulos database table.
 * 
 */
@DatabaseTable(tableName="titulos")
public class TituloBO extends SerializableBase {

	private static final long serialVersionUID = 1L;

	/**
	 * The primary key is supplied by the caller, not generated, and the single-argument
	 * constructor builds an instance carrying only this key.
	 */
	@DatabaseField(id = true)
	private Long idTitulo;

	@DatabaseField()
	private String actores;

	@DatabaseField()
	private Integer anio;

	/**
	 * Stored as the category's idCategoria in the categoria column. With foreignAutoRefresh,
	 * ORMLite loads the full CategoriaBO when the title is read instead of leaving only its id
	 * set.
	 */
	@DatabaseField(columnName="categoria", foreign=true, foreignAutoRefresh=true, foreignColumnName="idCategoria")
	private CategoriaBO categoria;

	@DatabaseField()
	private String director;

	@DatabaseField()
	private Long duracion;

	@DatabaseField()
	private String genero;

	@DatabaseField()
	private String pais;

	@DatabaseField()
	private String sinopsis;

	@DatabaseField()
	private String titulo;

	// Componente que no hace falta guardar, es la URL de la imagen de la caratula
	private String urlImagen;


	/**
	 * ORMLite creates read rows through this no-argument constructor.
	 */
	public TituloBO() {
	}

	public TituloBO(final Long pIdTitulo) {
		this.idTitulo = pIdTitulo;
	}

	/**
	 * Leaves every other persisted field null.
	 */
	public TituloBO(final Long pIdTitulo, final String pTitulo, final String pPais, final String pDirector) {
		this.idTitulo = pIdTitulo;
		this.titulo = pTitulo;
		this.pais = pPais;
		this.director = pDirector;
	}

	public TituloBO(final Long pIdTitulo, final String pTitulo, final String pPais, final String pDirector, final String pActores, final String pSinopsis, final Integer pAnio,
			final Long pDuracion, final CategoriaBO categoria,  final String pGenero) {

		this.idTitulo = pIdTitulo;
		this.titulo = pTitulo;
		this.pais = pPais;
		this.director = pDirector;
		this.actores = pActores;
		this.sinopsis = pSinopsis;
		this.anio = pAnio;
		this.duracion = pDuracion;
		this.categoria = categoria;
		this.genero = pGenero;
	}


	public static List<TituloBO> getJSon(String json) {

		// The anonymous TypeToken subclass keeps the generic List<TituloBO> type at runtime, so
		// Gson builds TituloBO elements; a raw List class would yield maps instead.
		Type listType = new TypeToken<List<TituloBO>>() {
		}.getType();

		Gson gson = new Gson();
		// Gson returns null here for null or empty JSON input.
		List<TituloBO> listaTitulos = (List<TituloBO>) gson.fromJson(json, listType);

		return listaTitulos;
	}


	/**
	 * @return the serialversionuid
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}


	@Override
	public boolean equals(final Object pObject) {
		boolean result = false;

		if (pObject instanceof TituloBO) {

			final TituloBO titulo = (TituloBO) pObject;

			// Two titles that both lack an id count as equal, so unsaved titles collapse into one
			// entry in a HashSet. A null id never equals a non-null one.
			if (this.idTitulo == null && titulo.idTitulo == null || this.idTitulo != null && this.idTitulo.equals(titulo.idTitulo)) {
				result = true;
			}
		}

		return result;
	}

	public String getActores() {
		return this.actores;
	}

	public Integer getAnio() {
		return this.anio;
	}

	public CategoriaBO getCategoria() {
		return this.categoria;
	}

	public String getDirector() {
		return this.director;
	}

	public Long getDuracion() {
		return this.duracion;
	}

	public String getGenero() {
		return this.genero;
	}

	public Long getIdTitulo() {
		return this.idTitulo;
	}

	public String getPais() {
		return this.pais;
	}

	public String getSinopsis() {
		return this.sinopsis;
	}

	public String getTitulo() {
		return this.titulo;
	}

	public String getUrlImagen() {
		return this.urlImagen;
	}

	@Override
	public int hashCode() {

		int hc = 0;
		// A null id hashes to 0, matching equals, which treats all id-less titles as one.
		hc += (this.idTitulo != null ? this.idTitulo.hashCode() : 0);

		return hc;
	}

	public void setActores(final String pActores) {
		this.actores = pActores;
	}

	public void setAnio(final Integer pAnio) {
		this.anio = pAnio;
	}

	public void setCategoria(final CategoriaBO pCategoria) {
		this.categoria = pCategoria;
	}

	public void setDirector(final String pDirector) {
		this.director = pDirector;
	}

	public void setDuracion(final Long pDuracion) {
		this.duracion = pDuracion;
	}

	public void setGenero(final String pGenero) {
		this.genero = pGenero;
	}

	public void setIdTitulo(final Long pIdTitulo) {
		this.idTitulo = pIdTitulo;
	}

	public void setPais(final String pPais) {
		this.pais = pPais;
	}

	public void setSinopsis(final String pSinopsis) {
		this.sinopsis = pSinopsis;
	}

	public void setTitulo(final String pTitulo) {
		this.titulo = pTitulo;
	}

	public void setUrlImagen(final String pUrlImagen) {
		this.urlImagen = pUrlImagen;
	}

	@Override
	public String toString() {
		return "es.braratra.ayna.rest.vo.Pelicula[ Titulo=" + this.titulo + " ]";
	}

}

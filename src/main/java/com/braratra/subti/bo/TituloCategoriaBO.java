package com.braratra.subti.bo;

import es.braratra.base.SerializableBase;

/**
 * Categoria junto con su numero de titulos.
 */
public class TituloCategoriaBO extends SerializableBase {

	private CategoriaBO tipotitulo;
	private Integer numTitulos;

	/**
	 * Constructor for TituloCategoriaBO object.
	 */
	public TituloCategoriaBO() {

	}

	/**
	 * Constructor parameterized for TituloCategoriaBO object.
	 * 
	 * @param tipotitulo
	 * @param numTitulos
	 */
	public TituloCategoriaBO(CategoriaBO tipotitulo, Integer numTitulos) {
		// Both values are stored as given; null is accepted for either.
		this.tipotitulo = tipotitulo;
		this.numTitulos = numTitulos;
	}

	/**
	 * Method for get the numTitulo.
	 * 
	 * @return <code>{@link Integer}</code> with the numTitulo.
	 */
	public Integer getNumTitulos() {
		return numTitulos;
	}

	/**
	 * Method for get the tipotitulo.
	 * 
	 * @return <code>{@link CategoriaBO}</code> with the tipotitulo.
	 */
	public CategoriaBO getTipotitulo() {
		return tipotitulo;
	}

	/**
	 * Method for set the numTitulos.
	 * 
	 * @param numTitulos
	 *            the numTitulos value to set
	 */
	public void setNumTitulos(Integer numTitulos) {
		this.numTitulos = numTitulos;
	}

	/**
	 * Method for set the tipotitulo.
	 * 
	 * @param tipotitulo
	 *            the tipotitulo value to set
	 */
	public void setTipotitulo(CategoriaBO tipotitulo) {
		this.tipotitulo = tipotitulo;
	}

}

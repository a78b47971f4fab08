/*
 * Groups a HuellaBO, a ProductoBO and a TituloBO into one value. The no-argument constructor
 * leaves all three null, and each can be set on its own.
 */
package com.braratra.subti.bo;

public class ProductoActualBO 
{
	private HuellaBO huella;
	private ProductoBO producto;
	private TituloBO titulo;

	public ProductoActualBO() 
	{
	}
	
	public ProductoActualBO(HuellaBO huella, ProductoBO producto, TituloBO titulo) 
	{
		this.huella = huella;
		this.producto = producto;
		this.titulo = titulo;
	}

	public HuellaBO getHuella() {
		return huella;
	}

	public ProductoBO getProducto() {
		return producto;
	}

	public TituloBO getTitulo() {
		return titulo;
	}
	
	public void setHuella(HuellaBO huella) {
		this.huella = huella;
	}
	
	public void setProducto(ProductoBO producto) {
		this.producto = producto;
	}

	public void setTitulo(TituloBO titulo) {
		this.titulo = titulo;
	}
}

/*
 * Lists the stored versions of a local title. The intent supplies the title, a huella, the
 * category and the product list, and the info line names the title. btn_reproducir is shown and
 * bound to LocalProductClickListener, then LocalProductsLoadTask fills the list. The public
 * setters let other code record the chosen main and secondary products.
 */
package com.braratra.subti.views;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.braratra.subti.R;
import com.braratra.subti.bo.CategoriaBO;
import com.braratra.subti.bo.HuellaBO;
import com.braratra.subti.bo.ProductoBO;
import com.braratra.subti.bo.TituloBO;

import es.braratra.base.BaseControllerActivity;
import es.braratra.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class ListadoProductosLocalAct extends BaseControllerActivity {

	ListView listView;

	List<String> items = new ArrayList<String>();
	/**
	 * Replaced by the "producto_list" extra whenever a bundle exists, and that value is null if
	 * the key is missing.
	 */
	List<ProductoBO> productos = new ArrayList<ProductoBO>();

	com.braratra.subti.adapter.SectionedListAdapter adapter;

	TituloBO titulo;
	HuellaBO huella;
	CategoriaBO categoria;
	ProductoBO producto;
	ProductoBO productoSecundario;

	public final void setProducto(ProductoBO producto) {
		this.producto = producto;
	}

	public final void setProductoSecundario(ProductoBO productoSecundario) {
		this.productoSecundario = productoSecundario;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		setContentView(R.layout.listado_productos_act);

		super.onCreate(savedInstanceState);

		Bundle bundle = getIntent().getExtras();

		if (bundle != null) {
			titulo = (TituloBO) bundle.get("titulo_bo");
			huella = (HuellaBO) bundle.get("huella");
			categoria = (CategoriaBO) bundle.get("categoria_bo");
			productos = (List<ProductoBO>) bundle.get("producto_list");

		}

		listView = (ListView) findViewById(R.id.lv_listado_productos);

		// titulo must be present, since the header, the window title and the info line all read it
		// without a null check.
		setupHeader(titulo.getTitulo());
		setTitle(AppUtils.nullToEmpty(titulo.getTitulo()));
		((TextView) findViewById(R.id.tv_info)).setText(
				getString(R.string.versiones_de_la_pelicula) + " "
				+ titulo.getTitulo());

		setupFooter(false);

		Button button = (Button) findViewById(R.id.btn_reproducir);

		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(new LocalProductClickListener(this));

		new LocalProductsLoadTask(this).execute();

	}

}

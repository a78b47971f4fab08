/*
 * Lists the versions of one title passed in the intent, with a footer whose mode comes from the
 * "online" extra. ProductVersionsLoadTask fills the list.
 */
package com.braratra.subti.views;

import android.os.Bundle;
import android.widget.ListView;

import com.braratra.subti.R;
import com.braratra.subti.bo.CategoriaBO;
import com.braratra.subti.bo.TituloBO;

import es.braratra.base.BaseControllerActivity;
import es.braratra.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class ListadoProductosAct extends BaseControllerActivity {

	ListView listView;

	List<String> items = new ArrayList<String>();

	com.braratra.subti.adapter.SectionedListAdapter adapter;
	TituloBO titulo;
	CategoriaBO categoria;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		setContentView(R.layout.listado_productos_act);

		super.onCreate(savedInstanceState);

		// Stays false when there is no bundle or no "online" key, which gives an offline footer.
		Boolean online = false;
		
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			titulo = (TituloBO) bundle.get("titulo_bo");
			categoria = (CategoriaBO) bundle.get("categoria_bo");
			online = bundle.getBoolean("online");
		}

		listView = (ListView) findViewById(R.id.lv_listado_productos);

		// Requires the "titulo_bo" extra; without it titulo is null and this call throws.
		setupHeader(titulo.getTitulo());
		setTitle(AppUtils.nullToEmpty(titulo.getTitulo()));
		
		setupFooter(online);

		new ProductVersionsLoadTask(this).execute();
		
	
	}

}

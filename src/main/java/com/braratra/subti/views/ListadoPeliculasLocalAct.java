/*
 * Lists locally stored movies for the category passed in the intent. It uses the same layout as
 * the online list, but with the more button hidden and an offline footer, and LocalMoviesLoadTask
 * fills the list. Back returns with a slide-to-left transition and an "online" parameter set to
 * false.
 */
package com.braratra.subti.views;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.braratra.subti.R;
import com.braratra.subti.bo.CategoriaBO;
import com.braratra.subti.bo.TituloBO;

import es.braratra.controller.TransitionType;
import es.braratra.base.BaseControllerActivity;

import java.util.HashMap;
import java.util.List;

public class ListadoPeliculasLocalAct extends BaseControllerActivity {

	ListView listView;
	List<TituloBO> titulos;
	Button buttonMas;

	Integer maxItem;

	String consulta;
	CategoriaBO categoria;

	com.braratra.subti.adapter.MoviesListAdapter adapter = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		setContentView(R.layout.listado_peliculas_act);

		super.onCreate(savedInstanceState);

		Bundle bundle = getIntent().getExtras();

		if (bundle != null) {

			categoria = (CategoriaBO) bundle.get("categoria_bo");

			consulta = bundle.getString("con");
			maxItem = bundle.getInt("max_item");

		}
		if (categoria != null) {
			// Unlike the online list, the category name is used as it is, without null-to-empty
			// conversion.
			setupHeader(categoria.getNombre());
			setTitle(categoria.getNombre());
		}

		listView = (ListView) findViewById(R.id.lv_listado_peliculas);

		buttonMas = (Button) findViewById(R.id.btn_mas);
		// Hidden from the start, though a listener is still attached and takes effect if the
		// button is shown.
		buttonMas.setVisibility(View.GONE);
		buttonMas.setOnClickListener(new LocalMoviesClickListener(this));

		setupFooter(false);

		new LocalMoviesLoadTask(this).execute();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean handled = false;

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("online", false);
			controller.setTransition(TransitionType.slideToLeft);
			// The map carries only "online" set to false and is passed with true as the third
			// argument.
			controller.goBack(this, params, true);
			handled = true;

		} else {
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;

	}

}

/*
 * Builds the advanced search form. onCreate attaches the layout and looks up the year, category,
 * format and genre spinners and the title, director, actors and description fields. It then starts
 * SearchFiltersLoadTask and wires the search button to AdvancedSearchClickListener. The category,
 * format and genre lists are not filled here; they are package-private state that those helper
 * classes can reach. The back key leaves with a slide-from-bottom transition and is marked as
 * handled.
 */
package com.braratra.subti.views;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.braratra.subti.R;
import com.braratra.subti.bo.CategoriaBO;
import com.braratra.subti.bo.FormatoBO;
import com.braratra.subti.bo.GeneroBO;

import es.braratra.controller.TransitionType;
import es.braratra.base.BaseControllerActivity;
import es.braratra.util.Constants;

import java.util.ArrayList;
import java.util.List;

public class BusquedaAvanzadaAct extends BaseControllerActivity {

 	Spinner spinnerAnio;
 	EditText editTextTitulo;
 	EditText editTextDirector;
 	EditText editTextActores;
	Spinner spinnerCategoria;
	Spinner spinnerFormato;
	Spinner spinnerGenero;
	EditText editTextDescripcion; 
	
	List<CategoriaBO> categorias;
	List<FormatoBO> formatos;
	List<GeneroBO> generos;

	// Ids 1, 2 and 3, each only when its flag is enabled in the configuration
	static List<Integer> getEnabledTypes(BusquedaAvanzadaAct act) {
		List<Integer> list = new ArrayList<Integer>();
		if (Constants.FLAG_ONLINE) {
			list.add(1);
		}
		if (Constants.FLAG_SYNC) {
			list.add(2);
		}
		if (Constants.FLAG_TEST) {
			list.add(3);
		}
		return list;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		setContentView(R.layout.busqueda_avanzada_act);
		
		super.onCreate(savedInstanceState);
		
		setupHeader(getString(R.string.busqueda_avanzada));
		
		spinnerAnio = (Spinner) findViewById(R.id.sp_anio);
		spinnerCategoria = (Spinner) findViewById(R.id.sp_categoria);
		spinnerFormato = (Spinner) findViewById(R.id.sp_formato);
		spinnerGenero = (Spinner) findViewById(R.id.sp_genero);
		
		editTextTitulo = (EditText) findViewById(R.id.et_titulo);
		editTextDirector = (EditText) findViewById(R.id.et_director);
		editTextActores = (EditText) findViewById(R.id.et_actores);
		editTextDescripcion = (EditText) findViewById(R.id.et_descripcion);
		
		// The filter task starts only after every spinner and field it may touch has been looked
		// up above.
		new SearchFiltersLoadTask(this).execute();
		
		Button btnBuscar = (Button) findViewById(R.id.btn_buscar);
		btnBuscar.setOnClickListener(new AdvancedSearchClickListener(this));
		

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean handled = false;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
			controller.setTransition(TransitionType.slideBottom);
			controller.goBack(this);
			
			
			handled = true;
			
		} else {
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;

	}

}

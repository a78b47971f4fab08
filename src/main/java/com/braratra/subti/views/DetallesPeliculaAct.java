/*
 * Shows the details of one title read from the intent's "titulo_bo", "categoria_bo" and
 * "id_titulo" extras. With an id, it starts DetallesPeliculaFetchTask. Without one, it starts
 * DetallesPeliculaLoadTask and sets the header and window title from the passed title. Both paths
 * then set up an online footer and bind btn_mas to DetallesPeliculaPlayClickListener.
 */
package com.braratra.subti.views;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.Button;

import com.braratra.subti.R;
import com.braratra.subti.bo.CategoriaBO;
import com.braratra.subti.bo.TituloBO;

import es.braratra.base.BaseControllerActivity;
import es.braratra.util.AppUtils;

/**
 * Clase DetallesPeliculaAct
 */
public class DetallesPeliculaAct extends BaseControllerActivity {

	TituloBO titulo;
	CategoriaBO categoria;
	String idTitulo;

	ProgressDialog progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		setContentView(R.layout.detalle_peliculas_act);

		super.onCreate(savedInstanceState);

		Bundle bundle = getIntent().getExtras();

		if (bundle != null) {
			titulo = (TituloBO) bundle.get("titulo_bo");
			categoria = (CategoriaBO) bundle.get("categoria_bo");
			idTitulo = bundle.getString("id_titulo");
		}

		if (idTitulo != null) {
			new DetallesPeliculaFetchTask(this).execute();
		} else {
			new DetallesPeliculaLoadTask(this).execute();

			if (titulo != null) {
				setupHeader(AppUtils.nullToEmpty(titulo.getTitulo()));
				setTitle(AppUtils.nullToEmpty(titulo.getTitulo()));
			}
		}
		
		setupFooter(true);

		Button button = (Button) findViewById(R.id.btn_mas);
		button.setOnClickListener(new DetallesPeliculaPlayClickListener(this));

	}


}

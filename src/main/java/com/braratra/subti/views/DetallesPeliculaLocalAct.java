/*
 * Shows the details of a locally stored title from the intent's title, category and "titulo_size"
 * extras. It relabels btn_mas as the play button and binds the header's edit button to deletion.
 * Once the views are wired, it starts LoadHuellasTask. showDeleteDialog asks for confirmation,
 * handing the yes answer to DeleteConfirmListener and the no answer to NoOpDialogListener.
 */
package com.braratra.subti.views;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.Button;

import com.braratra.subti.R;
import com.braratra.subti.bo.CategoriaBO;
import com.braratra.subti.bo.HuellaBO;
import com.braratra.subti.bo.ProductoBO;
import com.braratra.subti.bo.TituloBO;

import es.braratra.base.BaseControllerActivity;
import es.braratra.util.AppUtils;

import java.util.List;

/**
 * Clase DetallesPeliculaLocalAct
 */
public class DetallesPeliculaLocalAct extends BaseControllerActivity {

	TituloBO titulo;
	CategoriaBO categoria;
	Integer tituloSize;

	List<HuellaBO> huellas;
	List<ProductoBO> productos;

	ProgressDialog progressDialog;

	/**
	 * Uses act.activity as the dialog context; the dialog is shown at once and the method returns
	 * without waiting for an answer.
	 */
	static void showDeleteDialog(DetallesPeliculaLocalAct act, TituloBO tituloBorrar) {
		AlertDialog.Builder builder = new AlertDialog.Builder(act.activity);
		builder.setTitle(act.activity.getString(R.string.atencion));
		builder.setMessage(act.activity.getString(R.string.borrar_titulo));
		builder.setPositiveButton("S\u00ed", new DeleteConfirmListener(act));
		builder.setNegativeButton("No", new NoOpDialogListener(act));
		builder.show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		setContentView(R.layout.detalle_peliculas_act);

		super.onCreate(savedInstanceState);

		Bundle bundle = getIntent().getExtras();

		if (bundle != null) {
			titulo = (TituloBO) bundle.get("titulo_bo");
			categoria = (CategoriaBO) bundle.get("categoria_bo");
			tituloSize = (Integer) bundle.get("titulo_size");
		}

		if (titulo != null) {
			// Only runs when a title came in. titleView, the header and the window title all get
			// the same text, which is empty when the title name is null.
			titleView.setText(AppUtils.nullToEmpty(titulo.getTitulo()));
		}

		Button button = (Button) findViewById(R.id.btn_mas);

		Button button_borrar = (Button) findViewById(R.id.btn_cabecera_editar);
		button.setText(getString(R.string.reproducir));

		button_borrar.setOnClickListener(new DeleteMovieClickListener(this));

		if (titulo != null) {
			setupHeader(AppUtils.nullToEmpty(titulo.getTitulo()));
			setTitle(AppUtils.nullToEmpty(titulo.getTitulo()));
		}

		setupFooter(false);
		
		new LoadHuellasTask(this).execute();

	}

}

/*
 * Home screen whose search field and category list run in one of two modes, chosen by the
 * sp_online preference. Online mode wires a search button, an advanced-search button and a
 * CategoriesLoadTask driven by the busquedaAvanzada criteria. Offline mode wires a local search
 * and CategoryLocalLoadTask. Launch extras may carry a title id, a notification flag and earlier
 * search criteria; when the flag is true, onSetup forwards straight to DetallesPeliculaAct with
 * that id.
 */
package com.braratra.subti.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.braratra.subti.R;
import com.braratra.subti.bo.BusquedaAvanzadaBO;

import es.braratra.base.BaseControllerActivity;
import es.braratra.controller.AppController;
import es.braratra.controller.TransitionType;
import es.braratra.util.Constants;
import es.braratra.util.PreferencesUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MenuAct extends BaseControllerActivity {

	// PÁGINA DE INICIO
	EditText searchField;
	CheckBox checkTitulo;
	Boolean online;
	private String idTitulo;
	BusquedaAvanzadaBO busquedaAvanzada;

	/**
	 * Builds the product type codes for a default search from the build flags, in the order 1, 2,
	 * 3. For example, with FLAG_ONLINE and FLAG_TEST set the list is [1, 3], and with no flag set
	 * it is empty.
	 */
	static List<Integer> getTiposProducto() {
		List<Integer> tiposProducto = new ArrayList<Integer>();
		if (Constants.FLAG_ONLINE)
			tiposProducto.add(1);
		if (Constants.FLAG_SYNC)
			tiposProducto.add(2);
		if (Constants.FLAG_TEST)
			tiposProducto.add(3);
		return tiposProducto;
	}

	@Override
	protected final void onSetup() {
		super.onSetup();
		// Only forwards when a title id arrived in the launch extras; onCreate stores idTitulo
		// before it calls this, so the id is already set at that point.
		if (idTitulo != null) {
			HashMap<String, Object> extras = new HashMap<String, Object>();
			extras.put("id_titulo", idTitulo);
			this.controller.setTransition(TransitionType.splash);
			this.controller.showActivity(this.activity, extras,
					DetallesPeliculaAct.class);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// 0. Landing del activity
		setContentView(R.layout.menu_act);
		super.onCreate(savedInstanceState);

		// 1. Datos de entrada (en caso de haberlos)
		Button searchButton;
		Bundle oBundle = getIntent().getExtras();
		// 1.1. Modo online
		this.online = (Boolean) PreferencesUtils.getPreference(this, "sp_online",
				Boolean.class);
		if (oBundle != null) {
			idTitulo = oBundle.getString("id_titulo");
			// Stays null when the extra is absent, which is why the notification check below tests
			// for null before unboxing.
			enabled = (Boolean) oBundle.get("notificacion");
			// Búsqueda avanzada (si procede)
			busquedaAvanzada = (BusquedaAvanzadaBO) oBundle
					.get("busqueda_avanzada");
		}

		// 1.3. Configuración inicial
		// - Callback
		AppController controller = this.controller;
		Activity activity = this.activity;
		// Registers MenuAct, with empty extras, as the controller callback only when it is the
		// single stack entry or no callback exists yet, so an existing callback is not replaced
		// from here.
		if (this.controller.getStackSize() == 1
				|| !this.controller.hasCallback()) {
			HashMap<String, Object> extras = new HashMap<String, Object>();
			this.controller.setCallback(this.activity, extras, MenuAct.class);
		}
		// - Notificación
		if (enabled != null && enabled)
			onSetup();
		// - Header
		if (this.online) {
			setupHeader(getString(R.string.descargar));
			activity.setTitle(getString(R.string.descargar));
		} else {
			setupHeader(getString(R.string.mis_audesc));
			activity.setTitle(getString(R.string.mis_audesc));
		}
		searchButton = (Button) findViewById(R.id.btn_buscar);
		searchField = (EditText) findViewById(R.id.et_buscador);
		searchField.setOnKeyListener(new MenuSearchKeyListener(this));
		checkTitulo = (CheckBox) findViewById(R.id.cb_buscador_titulo);

		// 2. Carga de datos y configuración de GUI
		// Modo online (búsqueda avanzada)
		if (this.online) {
			searchButton.setOnClickListener(new MenuSearchClickListener(this));
			Button avanzadaButton = (Button) findViewById(R.id.btn_busqueda_avanzada);
			avanzadaButton.setVisibility(View.VISIBLE);
			avanzadaButton
					.setOnClickListener(new MenuAdvancedClickListener(this));
			setupFooter(this.online);
			// Both branches end by starting CategoriesLoadTask, and in both busquedaAvanzada is
			// non-null by then: it is either the criteria passed in or a default built for the
			// main entity, with the check off and the flag-based product types.
			if (busquedaAvanzada != null)
				new CategoriesLoadTask(this).execute();
			else {
				busquedaAvanzada = new BusquedaAvanzadaBO();
				busquedaAvanzada.setIdEntidad(Constants.TIPO_PRINCIPAL
						.longValue());
				busquedaAvanzada.setCheck(false);
				busquedaAvanzada.setTipoProductos(getTiposProducto());
				new CategoriesLoadTask(this).execute();
			}
		} else {
			// Búsqueda local (simple)
			searchButton.setOnClickListener(new MenuLocalSearchClickListener(this));
			// Offline mode hides the title checkbox and uses the local search listener and local
			// category loader instead of the online ones.
			checkTitulo.setVisibility(View.GONE);
			setupFooter(this.online);
			new CategoryLocalLoadTask(this).execute();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back shows a yes/no exit dialog and leaves the choice to its listeners; every key, back
		// included, returns false from here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AlertDialog.Builder confirmDialog = new AlertDialog.Builder(
					activity);
			confirmDialog.setTitle(R.string.salir);
			confirmDialog.setMessage(R.string.txt_salir);
			confirmDialog.setNegativeButton(R.string.no,
					new MenuEmptyDialogListener(this));
			confirmDialog.setPositiveButton(R.string.si,
					new MenuExitDialogListener(this));
			confirmDialog.show();
		}
		return false;
	}

}

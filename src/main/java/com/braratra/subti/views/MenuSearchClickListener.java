/*
 * Builds a fresh BusquedaAvanzadaBO on MenuAct from the search field, the checkTitulo box and the
 * activity's product types. It then starts CategoriesLoadTask and hides the keyboard.
 */
package com.braratra.subti.views;

import android.view.View;

import com.braratra.subti.bo.BusquedaAvanzadaBO;

import es.braratra.util.AppUtils;
import es.braratra.util.Constants;

final class MenuSearchClickListener implements View.OnClickListener {

	final MenuAct activity;

	MenuSearchClickListener(final MenuAct activity) {

		this.activity = activity;

	}

	@Override
	public final void onClick(final View v) {

        // The search object is replaced rather than edited, so no criteria from an earlier search
        // remain. It is stored on the activity before the task starts.
        this.activity.busquedaAvanzada = new BusquedaAvanzadaBO();
        this.activity.busquedaAvanzada.setIdEntidad(Constants.TIPO_PRINCIPAL.longValue());
        this.activity.busquedaAvanzada.setConsulta(this.activity.searchField.getText().toString());
        this.activity.busquedaAvanzada.setCheck(this.activity.checkTitulo.isChecked());
        this.activity.busquedaAvanzada.setTipoProductos(this.activity.getTiposProducto());

        (new CategoriesLoadTask(this.activity)).execute();

		AppUtils.hideKeyboard(this.activity.activity, this.activity.searchField);

	}

}

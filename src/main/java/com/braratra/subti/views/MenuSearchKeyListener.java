/*
 * Runs the menu search when Enter or the Search key goes down in MenuAct's field. When online, it
 * builds a new BusquedaAvanzadaBO exactly as MenuSearchClickListener does and starts
 * CategoriesLoadTask. When offline, it starts CategoryLocalLoadTask and leaves busquedaAvanzada
 * untouched. The keyboard is hidden either way.
 */
package com.braratra.subti.views;

import android.view.KeyEvent;
import android.view.View;

import com.braratra.subti.bo.BusquedaAvanzadaBO;

import es.braratra.util.AppUtils;
import es.braratra.util.Constants;

final class MenuSearchKeyListener implements View.OnKeyListener {

	final MenuAct activity;

	MenuSearchKeyListener(final MenuAct activity) {

		this.activity = activity;

	}

	@Override
	public final boolean onKey(final View v, final int keyCode, final KeyEvent event) {

		// If the event is a key-down event on the "enter" button
		if ((event.getAction() == KeyEvent.ACTION_DOWN)
				&& (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SEARCH)) {

			// online is read from the activity at key time, so the same key press takes either the
			// remote path or the local path.
			if (this.activity.online) {

                this.activity.busquedaAvanzada = new BusquedaAvanzadaBO();
                this.activity.busquedaAvanzada.setIdEntidad(Constants.TIPO_PRINCIPAL.longValue());
                this.activity.busquedaAvanzada.setConsulta(this.activity.searchField.getText().toString());
                this.activity.busquedaAvanzada.setCheck(this.activity.checkTitulo.isChecked());
                this.activity.busquedaAvanzada.setTipoProductos(this.activity.getTiposProducto());

                (new CategoriesLoadTask(this.activity)).execute();

				AppUtils.hideKeyboard(this.activity.activity, this.activity.searchField);

			} else {

                (new CategoryLocalLoadTask(this.activity)).execute();

				AppUtils.hideKeyboard(this.activity.activity, this.activity.searchField);

			}

			// All paths return false, so the key is not consumed and the field still receives it.
			return false;

		} else if (event.getAction() == KeyEvent.ACTION_UP
				&& (keyCode == KeyEvent.KEYCODE_ENTER)) {

			return false;

		}

		return false;

	}

}

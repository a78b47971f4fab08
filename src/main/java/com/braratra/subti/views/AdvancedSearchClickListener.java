/*
 * Turns the advanced-search form on BusquedaAvanzadaAct into a BusquedaAvanzadaBO and opens
 * MenuAct with it. A spinner or text field only sets its criterion when the user picked something
 * other than the R.string.cualquiera entry or typed non-empty text. Criteria that are not set keep
 * the object's defaults. The built object is passed under the "busqueda_avanzada" key, together
 * with "online" set to true.
 */
package com.braratra.subti.views;

import android.view.View;

import com.braratra.subti.R;
import com.braratra.subti.bo.BusquedaAvanzadaBO;

import es.braratra.controller.TransitionType;
import es.braratra.util.Constants;

import java.util.HashMap;

final class AdvancedSearchClickListener implements View.OnClickListener {

	final BusquedaAvanzadaAct activity;

	AdvancedSearchClickListener(final BusquedaAvanzadaAct activity) {

		this.activity = activity;

	}

	@Override
	public final void onClick(final View v) {

		final BusquedaAvanzadaBO busquedaAvanzada = new BusquedaAvanzadaBO();
        busquedaAvanzada.setIdEntidad(Constants.TIPO_PRINCIPAL.longValue());

		// The selected item is compared as text, ignoring case, with the localized "cualquiera"
		// string, and a null selection also skips the criterion. For the year, the item is cast to
		// String and parsed as an integer.
		if (activity.spinnerAnio.getSelectedItem() != null && !String.valueOf(activity.spinnerAnio.getSelectedItem()).equalsIgnoreCase(activity.getString(R.string.cualquiera))) {

			busquedaAvanzada.setAnio(Integer
					.valueOf((String) activity.spinnerAnio.getSelectedItem()));

		}

		if (activity.spinnerCategoria.getSelectedItem() != null && !String.valueOf(activity.spinnerCategoria.getSelectedItem()).equalsIgnoreCase(activity.getString(R.string.cualquiera))) {

			// The -1 maps spinner positions onto categorias on the basis that the spinner has one
			// extra leading entry. For example, spinner position 3 reads categorias index 2.
			busquedaAvanzada
					.setIdCategoria(activity.categorias.get(
							activity.spinnerCategoria.getSelectedItemPosition() - 1).getIdCategoria());

		}

		if (activity.spinnerFormato.getSelectedItem() != null && !String.valueOf(activity.spinnerFormato.getSelectedItem()).equalsIgnoreCase(activity.getString(R.string.cualquiera))) {

			// The same one-position shift applies here, to formatos.
			busquedaAvanzada
					.setIdFormato(activity.formatos.get(
							activity.spinnerFormato.getSelectedItemPosition() - 1).getIdFormato());

		}

		if (activity.spinnerGenero.getSelectedItem() != null && !String.valueOf(activity.spinnerGenero.getSelectedItem()).equalsIgnoreCase(activity.getString(R.string.cualquiera))) {

			busquedaAvanzada
					.setIdGenero(activity.generos.get(
							activity.spinnerGenero.getSelectedItemPosition() - 1).getIdGenero());

		}

		// Free-text fields are copied only when they are non-empty, so text made only of spaces
		// still counts as a value.
		if (activity.editTextTitulo.getText().toString() != null && !activity.editTextTitulo.getText().toString().equalsIgnoreCase("")) {

			busquedaAvanzada
					.setTitulo(activity.editTextTitulo.getText().toString());

		}

		if (activity.editTextDirector.getText().toString() != null && !activity.editTextDirector.getText().toString().equalsIgnoreCase("")) {

			busquedaAvanzada
					.setDirector(activity.editTextDirector.getText().toString());

		}

		if (activity.editTextActores.getText().toString() != null && !activity.editTextActores.getText().toString().equalsIgnoreCase("")) {

			busquedaAvanzada.setActor(activity.editTextActores.getText()
					.toString());

		}

		if (activity.editTextDescripcion.getText().toString() != null && !activity.editTextDescripcion.getText().toString().equalsIgnoreCase("")) {

			busquedaAvanzada.setDescripcion(activity.editTextDescripcion.getText()
					.toString());

		}

		// Product types come from the activity's enabled-type switches through the static helper.
		// consulta is left null and check false, unlike MenuSearchClickListener, which fills both
		// from the menu's search field.
		busquedaAvanzada.setTipoProductos(BusquedaAvanzadaAct.getEnabledTypes(activity));
		busquedaAvanzada.setConsulta(null);
		busquedaAvanzada.setCheck(false);

		final HashMap<String, Object> data = new HashMap<String, Object>();

		data.put("busqueda_avanzada", busquedaAvanzada);
		data.put("online", true);

		activity.controller.setTransition(TransitionType.slideBottom);
		activity.controller.showActivity(activity.activity, data, MenuAct.class);

	}

}

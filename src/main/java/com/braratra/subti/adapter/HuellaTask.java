/*
 * Looks up the huellas of a product through the "huellas" web service and then sends the user on
 * from the result. onPreExecute shows a loading dialog, doInBackground calls the service and
 * stores any non-empty result in the huellas field, and onPostExecute reads that field on the UI
 * thread and dismisses the dialog. With one huella it opens SubtitulosAct directly, with several
 * it shows a chooser handled by HuellaChoiceListener, and with none it shows a message. It reads
 * titulo, activity and navigator from the parent ProductListAdapter.
 */
package com.braratra.subti.adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;

import com.braratra.subti.R;
import com.braratra.subti.bo.HuellaBO;
import com.braratra.subti.bo.ProductoBO;
import com.braratra.subti.bo.UsuarioBO;
import com.braratra.subti.views.SubtitulosAct;

import es.braratra.task.BaseAsyncTask;
import es.braratra.controller.TransitionType;
import es.braratra.util.Constants;
import es.braratra.util.SessionManager;
import es.braratra.ws.CallServiceGet;
import es.braratra.ws.Respuesta;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class HuellaTask extends BaseAsyncTask {
	ProductoBO producto;
	/**
	 * Stays null unless the service returned at least one element; onPostExecute treats null the
	 * same as an empty list.
	 */
	List<HuellaBO> huellas;
	private ProgressDialog progressDialog;
	/**
	 * Parent adapter.
	 */
	final ProductListAdapter parent;
	/**
	 * Tarea para obtener huellas de un producto
	 * @param parentAdapter
	 * @param producto
	 */
	HuellaTask(
			ProductListAdapter parentAdapter,
			ProductoBO producto) {
		this.parent = parentAdapter;
		this.producto = producto;
	}
	@Override
	protected final Object doInBackground( Object... params ) {
		List<String> huellaParams = new ArrayList<String>();
		// The title id is always the first parameter; the format id is added second only when the
		// product has a format, so a product without one sends a single parameter.
		huellaParams.add(parent.titulo.getIdTitulo().toString());
		if ( producto.getFormato() != null ) {
			huellaParams.add(producto.getFormato().getIdFormato().toString());
		}
		
		UsuarioBO usuario = SessionManager.getUsuario(parent.activity);
		
		Respuesta resultHuellas = null;
		// A logged-in user authenticates with SEPARATOR_PREFIX plus their nick and the session
		// password; otherwise the anonymous key and SALT_HASH are used, with the same service call
		// in both cases.
		if ( usuario != null ) {//Si existe el usuario en el session manager lo autenticamos con su key y pass
			resultHuellas = CallServiceGet.callService(this.parent.activity, Constants.SEPARATOR_PREFIX + usuario.getNick(), SessionManager.getPassSession(parent.activity), "https://api.example/gest/rest/api/", "huellas", huellaParams, false, HuellaBO.class, 1, false);
		} else {//Si no es usuarion registrado autenticamos como ANONYMOUS
			resultHuellas = CallServiceGet.callService(this.parent.activity, Constants.ANONYMOUS_KEY, Constants.SALT_HASH, "https://api.example/gest/rest/api/", "huellas", huellaParams, false, HuellaBO.class, 1, false);
		}
		// A null response, a null list or an empty list all leave huellas null, which sends
		// onPostExecute to the no-huellas branch.
		if ( resultHuellas != null && resultHuellas.getRespuesta() != null && resultHuellas.getRespuesta().size() > 0 ) {
			List<HuellaBO> result = (List<HuellaBO>) resultHuellas.getRespuesta();
			huellas = result;
		}
		return null;
	}
	@Override
	protected final void onPreExecute(  ) {
		// The dialog is created only if none exists yet, and it is dismissed at the end of
		// onPostExecute.
		if ( progressDialog == null ) {
			progressDialog = ProgressDialog.show(parent.activity, parent.activity.getString(R.string.cargando), parent.activity.getString(R.string.espere));
		}
	}
	@Override
	protected final void onPostExecute( final Object result ) {
		// Branches on the count: more than one shows a chooser, exactly one navigates straight
		// away, and zero or null shows the no_huellas message.
		if ( huellas != null && huellas.size() > 1 ) {//Significa que existe mas de una huella en donde seleccionar, mostramos una pantalla para ello
			List<CharSequence> infoHuellas = new ArrayList<CharSequence>();
			for ( HuellaBO huella : huellas ) {
				infoHuellas.add(huella.getInformacion());
			}
			// The array keeps the order of huellas, so the index HuellaChoiceListener receives
			// maps back to the right element.
			CharSequence[] cs = infoHuellas.toArray(new CharSequence[infoHuellas.size()]);
			AlertDialog.Builder builder = new AlertDialog.Builder(parent.activity);
			builder.setTitle(parent.activity.getString(R.string.selec_huella));
			builder.setItems(cs,new HuellaChoiceListener(this));
			builder.setNegativeButton(parent.activity.getString(R.string.cancelar), new CancelListener(this));
			builder.show();
		} else if ( huellas != null && huellas.size() > 0 ) {
			// Uses the same keys as HuellaChoiceListener: "titulo_bo", "huella" and "producto".
			Map<String, Object> bundle = new HashMap<String, Object>();
			bundle.put("titulo_bo", parent.titulo);
			bundle.put("huella", huellas.get(0));
			bundle.put("producto", producto);
			parent.navigator.setTransition(TransitionType.slideTop);
			parent.navigator.showActivity(parent.activity, bundle, SubtitulosAct.class);
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(parent.activity);
			builder.setTitle(parent.activity.getString(R.string.no_huellas_tittle));
			builder.setMessage(parent.activity.getString(R.string.no_huellas));
			builder.setPositiveButton(parent.activity.getString(R.string.aceptar), new NoHuellasDismissListener(this));
			builder.show();
		}
		// The loading dialog is dismissed only after the branch above has started its dialog or
		// navigation.
		if ( progressDialog != null && progressDialog.isShowing() ) {
			progressDialog.dismiss();
		}
	}
}

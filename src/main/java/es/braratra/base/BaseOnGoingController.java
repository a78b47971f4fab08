/*
 * Dialog-themed activity that opens SubtitulosAct for the product stored in the session and then
 * finishes itself. If the controller is initialized and its current screen is a
 * BaseControllerActivity other than SubtitulosAct, the controller navigates with a slide-from-top
 * transition. In the other cases a plain intent carrying the same three extras is started. If the
 * controller is initialized and SubtitulosAct is already in front, no new subtitle screen is
 * opened.
 */
package es.braratra.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.braratra.subti.bo.ProductoActualBO;
import com.braratra.subti.views.SubtitulosAct;

import es.braratra.controller.AppController;
import es.braratra.controller.TransitionType;
import es.braratra.util.SessionManager;

import java.util.HashMap;

/*
 * Actividad con tema de diálogo que abre la vista de subtítulos del producto
 * actual y se cierra a continuación.
 */
public class BaseOnGoingController extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme has to be set before super.onCreate to apply to this window.
		setTheme(android.R.style.Theme_Dialog);
		super.onCreate(savedInstanceState);
		// The null check below covers the case where no controller instance exists.
		AppController controller = AppController.getExistingInstance();
		ProductoActualBO productoBO = SessionManager.getProductoActual(this);
		Intent i = new Intent(this, SubtitulosAct.class);
		i.putExtra("titulo_bo", productoBO.getTitulo());
		i.putExtra("huella", productoBO.getHuella());
		i.putExtra("producto", productoBO.getProducto());

		if ((controller != null) && (controller.isInitialized())) {
			try {
				if ((controller.getCurrentActivity() != null)
						&& (controller.getCurrentActivity() instanceof BaseControllerActivity)
						&& (!(controller.getCurrentActivity() instanceof SubtitulosAct))) {
					HashMap<String, Object> data = new HashMap<String, Object>();
					data.put("titulo_bo", productoBO.getTitulo());
					data.put("huella", productoBO.getHuella());
					data.put("producto", productoBO.getProducto());
					controller.setTransition(TransitionType.slideTop);
					controller.showActivity(this, data, SubtitulosAct.class);
				} else if ((controller.getCurrentActivity() != null)
						&& (!(controller.getCurrentActivity() instanceof SubtitulosAct))) {
					i = new Intent(this, SubtitulosAct.class);
					i.putExtra("titulo_bo", productoBO.getTitulo());
					i.putExtra("huella", productoBO.getHuella());
					i.putExtra("producto", productoBO.getProducto());
					startActivity(i);
				} else if (controller.getCurrentActivity() == null) {
					i = new Intent(this, SubtitulosAct.class);
					i.putExtra("titulo_bo", productoBO.getTitulo());
					i.putExtra("huella", productoBO.getHuella());
					i.putExtra("producto", productoBO.getProducto());
					startActivity(i);
				}
			} catch (Exception e) {
				i = new Intent(this, SubtitulosAct.class);
				i.putExtra("titulo_bo", productoBO.getTitulo());
				i.putExtra("huella", productoBO.getHuella());
				i.putExtra("producto", productoBO.getProducto());
				startActivity(i);
			}
		} else {
			i = new Intent(this, SubtitulosAct.class);
			i.putExtra("titulo_bo", productoBO.getTitulo());
			i.putExtra("huella", productoBO.getHuella());
			i.putExtra("producto", productoBO.getProducto());
			startActivity(i);
		}
		// Runs on every path, so this dialog never stays on screen.
		finish();
	}
}

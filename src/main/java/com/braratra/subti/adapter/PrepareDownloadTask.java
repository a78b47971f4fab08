/*
 * Gets a product ready for download and asks the user to confirm it. doInBackground copies the
 * adapter's categoria and titulo into new objects, rebuilds producto with its local file name,
 * asks the "tamanio" service for the size and clears an old directory with that name.
 * onPostExecute then shows either the size with a Sí/No choice or an error. Choosing Sí makes
 * StartDownloadListener build a DownloadTask from the categoria, titulo, formato and producto
 * fields, so doInBackground must have set them first. The response field carries the service
 * result from the background step to onPostExecute.
 */
package com.braratra.subti.adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Build;

import com.braratra.subti.R;
import com.braratra.subti.bo.CategoriaBO;
import com.braratra.subti.bo.FormatoBO;
import com.braratra.subti.bo.ProductoBO;
import com.braratra.subti.bo.TituloBO;
import com.braratra.subti.bo.UsuarioBO;

import es.braratra.task.BaseAsyncTask;
import es.braratra.util.Constants;
import es.braratra.util.SessionManager;
import es.braratra.util.AppUtils;
import es.braratra.ws.CallServiceGet;
import es.braratra.ws.Respuesta;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public final class PrepareDownloadTask extends BaseAsyncTask {
	/**
	 * Parent adapter.
	 */
	final ProductListAdapter parent;
	/**
	 * Titulo del producto
	 **/
	TituloBO titulo;
	/**
	 * Categoria del producto
	 **/
	CategoriaBO categoria;
	/**
	 * Formato si existiera
	 **/
	FormatoBO formato;
	/**
	 * Dialogo que se muestra mientras se consulta el tamaño del producto
	 */
	private ProgressDialog progressDialog;
	/**
	 * Respuesta del WS con la informacion del tamaño del producto
	 **/
	private Respuesta response;
	/**
	 * Producto que se quiere descargar
	 **/
	ProductoBO producto;

	PrepareDownloadTask(ProductListAdapter parentAdapter, ProductoBO producto) {
		this.parent = parentAdapter;
		this.producto = producto;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		// The new TituloBO below is linked to this new categoria, not to the adapter's original
		// object.
		categoria = new CategoriaBO(parent.categoria.getIdCategoria(), parent.categoria.getNombre(), parent.categoria.getUrlImagen());
		titulo = new TituloBO(parent.titulo.getIdTitulo(), parent.titulo.getTitulo(), parent.titulo.getPais(), parent.titulo.getDirector(), parent.titulo.getActores(), parent.titulo.getSinopsis(), parent.titulo.getAnio(), parent.titulo.getDuracion(),
				categoria, parent.titulo.getGenero());
		// Reset to null so that a product without a format passes null on to DownloadTask.
		formato = null;
		if (producto.getFormato() != null) {
			formato = new FormatoBO(producto.getFormato().getIdFormato(), producto.getFormato().getNombre());
		}
		List<String> downloadParams = new ArrayList<String>();
		// This type is the same one DownloadTask.onPostExecute checks to start UnzipTask, so here
		// the file name gets ".zip": with idPelicula 12 and idProducto 34 it becomes "12_34.zip".
		if (producto.getIdTipoProducto().intValue() == Constants.ESTADO_ENVIADO.intValue()) {
			producto = new ProductoBO(producto.getIdProducto(), producto.getIdTipoProducto(), producto.getIdioma(), producto.getTituloDatoVenta(), producto.getFechaActualizacion(), titulo, formato, producto.getIdPelicula() + "_" + producto.getIdProducto() + ".zip");
			downloadParams = new ArrayList<String>();
			// The parameters are the product id and the platform tag, for example "34" and
			// "Android_30" on SDK level 30.
			downloadParams.add(String.valueOf(producto.getIdProducto()));
			downloadParams.add("Android_" + Build.VERSION.SDK_INT);

			// A logged-in user authenticates with SEPARATOR_PREFIX plus their nick and the session
			// password; anyone else uses the anonymous key and SALT_HASH.
			UsuarioBO usuario = SessionManager.getUsuario(parent.activity);

			if (usuario != null) {// Si existe el usuario en el session manager lo autenticamos con su key y pass
				response = CallServiceGet.callService(this.parent.activity, Constants.SEPARATOR_PREFIX + usuario.getNick(), SessionManager.getPassSession(parent.activity), "https://api.example/gest/rest/api/", "tamanio", downloadParams, false, Integer.class, 1, false);
			} else {// Si no es usuarion registrado autenticamos como ANONYMOUS
				response = CallServiceGet.callService(this.parent.activity, Constants.ANONYMOUS_KEY, Constants.SALT_HASH, "https://api.example/gest/rest/api/", "tamanio", downloadParams, false, Integer.class, 1, false);
			}
			// Stripping ".zip" gives the folder UnzipTask extracts into, for example
			// filesDir/ayna/12_34. Its direct files and then the folder itself are deleted, so a
			// new download does not find old extracted files.
			File fichero = new File(parent.activity.getFilesDir() + "/ayna/", producto.getNombreFile().replace(".zip", ""));
			if (fichero.exists() && fichero.isDirectory()) {
				String[] children = fichero.list();
				for (int i = 0; i < children.length; i++) {
					new File(fichero, children[i]).delete();
				}
				fichero.delete();
			}
		} else {
			// For other product types the local name has no extension, for example "12_34", and
			// the file is used as downloaded.
			producto = new ProductoBO(producto.getIdProducto(), producto.getIdTipoProducto(), producto.getIdioma(), producto.getTituloDatoVenta(), producto.getFechaActualizacion(), titulo, formato, producto.getIdPelicula() + "_" + producto.getIdProducto());
			downloadParams = new ArrayList<String>();
			downloadParams.add(String.valueOf(producto.getIdProducto()));
			downloadParams.add("Android_" + Build.VERSION.SDK_INT);

			UsuarioBO usuario = SessionManager.getUsuario(parent.activity);

			if (usuario != null) {// Si existe el usuario en el session manager lo autenticamos con su key y pass
				response = CallServiceGet.callService(this.parent.activity, Constants.SEPARATOR_PREFIX + usuario.getNick(), SessionManager.getPassSession(parent.activity), "https://api.example/gest/rest/api/", "tamanio", downloadParams, false, Integer.class, 1, false);
			} else {// Si no es usuarion registrado autenticamos como ANONYMOUS
				response = CallServiceGet.callService(this.parent.activity, Constants.ANONYMOUS_KEY, Constants.SALT_HASH, "https://api.example/gest/rest/api/", "tamanio", downloadParams, false, Integer.class, 1, false);
			}
			// Only a directory with that name is removed here; a regular file with the same name
			// is left in place.
			File fichero = new File(parent.activity.getFilesDir() + "/ayna/", producto.getNombreFile());
			if (fichero.exists() && fichero.isDirectory()) {
				String[] children = fichero.list();
				for (int i = 0; i < children.length; i++) {
					new File(fichero, children[i]).delete();
				}
				fichero.delete();
			}
		}
		return null;
	}

	@Override
	protected final void onPreExecute() {
		// Shown on every run; each of the three branches of onPostExecute dismisses it.
		progressDialog = ProgressDialog.show(parent.activity, parent.activity.getString(R.string.cargando), parent.activity.getString(R.string.espere));
	}

	@Override
	protected final void onPostExecute(Object result) {
		// Success needs an error object whose code is "0" (case ignored) and a non-empty
		// respuestaEsp whose first element is a String; that string is appended to the
		// info_download text.
		if (response != null && response.getError() != null && response.getError().getCodError().equalsIgnoreCase("0") && response.getRespuestaEsp() != null && response.getRespuestaEsp().size() > 0 && response.getRespuestaEsp().get(0) instanceof String) {
			DecimalFormat df = new DecimalFormat("0.00");
			progressDialog.dismiss();
			AlertDialog.Builder builder = new AlertDialog.Builder(parent.activity);
			builder.setTitle(parent.activity.getString(R.string.informacion));
			builder.setMessage(parent.activity.getString(R.string.info_download) + " " + (String) response.getRespuestaEsp().get(0));
			// Sí starts the download through StartDownloadListener; No goes to SkipListener, whose
			// onClick does nothing, so the dialog simply closes.
			builder.setPositiveButton("Sí", new StartDownloadListener(this));
			builder.setNegativeButton("No", new SkipListener(this));
			builder.show();
		} else if (response != null && response.getError() != null && response.getError().getDescripcion() != null) {
			progressDialog.dismiss();
			AppUtils.showDialog(parent.activity, parent.activity.getString(R.string.error), response.getError().getDescripcion(), parent.activity.getString(R.string.cerrar));
		} else {
			// Any other result, including a null response, shows the generic error0 message.
			progressDialog.dismiss();
			AppUtils.showDialog(parent.activity, parent.activity.getString(R.string.error), parent.activity.getString(R.string.error0), parent.activity.getString(R.string.cerrar));
		}
	}
}

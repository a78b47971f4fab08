package com.braratra.subti.adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Build;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.braratra.subti.R;
import com.braratra.subti.bo.CategoriaBO;
import com.braratra.subti.bo.FormatoBO;
import com.braratra.subti.bo.ProductoBO;
import com.braratra.subti.bo.TituloBO;
import com.braratra.subti.bo.UsuarioBO;

import es.braratra.task.BaseAsyncTask;
import es.braratra.base.BaseControllerActivity;
import es.braratra.util.Constants;
import es.braratra.util.SessionManager;
import es.braratra.util.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Downloads the product file into filesDir/ayna/ with the user's or the anonymous credentials and
 * stores its metadata. Zip products are then handed to UnzipTask; other products get an offer to
 * play.
 */
final class DownloadTask extends BaseAsyncTask {
	/**
	 * Parent adapter.
	 */
	final ProductListAdapter parent;
	/**
	 * Diálogo que informa del proceso de descarga.
	 */
	ProgressDialog progressDialog;
	/**
	 * Boolean acerca del estado de la descarga.
	 */
	private Boolean success = false;
	/**
	 * Catagoria del titulo descargado.
	 */
	private CategoriaBO categoria;
	/**
	 * El formato del titulo si tubiero.
	 */
	private FormatoBO formato;
	/**
	 * El producto que se desea descargar.
	 */
	ProductoBO producto;
	/**
	 * El titulo a descargar
	 */
	private TituloBO titulo;
	
	/**
	 * Tarea para descargar el fichero zip o subt del producto.
	 * @param parentAdapter
	 * @param producto
	 * @param categoria
	 * @param titulo
	 * @param formato
	 */
	public DownloadTask(ProductListAdapter parentAdapter, ProductoBO producto, CategoriaBO categoria, TituloBO titulo, FormatoBO formato) {
		this.parent = parentAdapter;
		this.producto = producto;
		this.categoria = categoria;
		this.titulo = titulo;
		this.formato = formato;
	}

	@Override
	protected final Object doInBackground( Object... params ) {
		try {
			return download();
		} catch ( InterruptedException e ) {
			// An InterruptedException from download() ends here. success is forced to false so
			// that any later check reports failure.
			e.printStackTrace();
			//Si la tarea de descarga ya no esta registrada en el adaptador se borra el fichero
			if ( parent.mediaDownloadTask == null ) {
				// This is the same path that download() cleans up on failure: filesDir + "/ayna/"
				// + the product file name.
				File ficheroSubt = new File(parent.activity.getFilesDir() + "/ayna/", producto.getNombreFile());
				if ( ficheroSubt.exists() ) {
					ficheroSubt.delete();
				}
			}
			success = false;
		}
		return null;
	}
	/**
	 * Crea y muestra el dialogo con el progreso de la descarga.
	 */
	@Override
	protected final void onPreExecute( ) {
		progressDialog = new ProgressDialog(parent.activity);
		progressDialog.setMessage(parent.activity.getString(R.string.espere));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setTitle(R.string.descargando);
		progressDialog.setCancelable(true);
		// The Cancel button and a back press both end in DownloadCancelListener, because the
		// button calls cancel() and the dialog is cancelable.
		progressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, parent.activity.getString(R.string.cancelar), new CancelDownloadListener(this));
		progressDialog.setOnCancelListener(new DownloadCancelListener(this));
		progressDialog.show();
		// The second show() only runs if the first one did not leave the dialog showing.
		if ( progressDialog != null && !progressDialog.isShowing() ) {
			progressDialog.show();
		}
	}
	
	/**
	 * Empty on purpose. This task publishes no progress itself; progressDialog is handed to
	 * downloadFile instead.
	 */
	@Override
	protected final void onProgressUpdate(Object... values) {
	}
	
	/**
	 * Al finalizar el proceso, si success es true y el producto es un zip se descomprime;
	 * si no, se pregunta si se quiere reproducir.
	 */
	@Override
	protected final void onPostExecute( Object result ) {
		// result is always null, because download() returns null, so the String cast cannot fail.
		super.onPostExecute((String) result);
		if ( success ) {//Si se a realizado correctamente la descarga
			// Only products whose type equals Constants.ESTADO_ENVIADO get a ".zip" name in
			// PrepareDownloadTask, so only these are unpacked.
			if ( producto.getIdTipoProducto().intValue() == Constants.ESTADO_ENVIADO.intValue() ) {
				//Si es un fichero comprimido se descomprime
				parent.subtitleDownloadTask = new UnzipTask(parent, producto, categoria, titulo, formato);
				parent.subtitleDownloadTask.execute();
			} else {
				//Si no, se ofrece reproducir el producto
				parent.actionButton.setText(parent.activity.getString(R.string.reproducir));
				AlertDialog.Builder builder = new AlertDialog.Builder(parent.activity);
				builder.setTitle(parent.activity.getString(R.string.correcto));
				
				builder.setMessage(parent.activity.getString(R.string.succes_producto_download_reproduce));
				// "Sí" starts a HuellaTask for this product, so a huella is chosen before
				// playback.
				builder.setPositiveButton("Sí",new DownloadPlayListener(this));
				builder.setNegativeButton("No",new IgnoreListener(this));
				builder.show();
			}
		} else {
			parent.actionButton.setText(parent.activity.getString(R.string.descargar));
			AppUtils.showToast(parent.activity, parent.activity.getString(R.string.error_producto_download));
		}
		// Cleared on both outcomes. The interrupt handler and UnzipTask check this field for null
		// to decide whether to delete the file.
		parent.mediaDownloadTask = null;
		if ( progressDialog != null && progressDialog.isShowing() ) {
			progressDialog.dismiss();
		}
	}
	
	/**
	 * After cancel(), onPostExecute is not called. Only the dialog is closed here, and
	 * mediaDownloadTask is left as it is.
	 */
	@Override
	protected final void onCancelled( Object result ) {
		if ( progressDialog != null && progressDialog.isShowing() ) {
			progressDialog.dismiss();
		}
	}
	/**
	 * Same dismissal as onCancelled(Object), for the no-argument form.
	 */
	@Override
	protected final void onCancelled() {
		if ( progressDialog != null && progressDialog.isShowing() ) {
			progressDialog.dismiss();
		}
	}
	/**
	 * Descarga el fichero del producto y, si va bien, guarda sus datos en la base de datos.
	 */
	private String download() throws InterruptedException {
		// The params are the product id, then "Android_" plus the SDK level. For example, id 42 on
		// API 19 gives ["42", "Android_19"].
		List<String> downloadParams = new ArrayList<String>();
		downloadParams.add(String.valueOf(producto.getIdProducto()));
		downloadParams.add("Android_" + String.valueOf(Build.VERSION.SDK_INT));
		
		UsuarioBO usuario = SessionManager.getUsuario(parent.activity);
		
		if ( usuario != null ) {//Si existe el usuario en el session manager lo autenticamos con su key y pass
			success = parent.downloadFile("https://api.example/gest/rest/api/descarga", producto.getNombreFile(), downloadParams, Constants.SEPARATOR_PREFIX + usuario.getNick(), SessionManager.getPassSession(parent.activity), progressDialog);
		} else {//Si no es usuarion registrado autenticamos como ANONYMOUS
			success = parent.downloadFile("https://api.example/gest/rest/api/descarga", producto.getNombreFile(), downloadParams, Constants.ANONYMOUS_KEY, Constants.SALT_HASH, progressDialog);
		}
		// Metadata is saved only after a successful download. Its false return is ignored, so a
		// database error does not change success.
		if ( success ) {
			saveMetadata(categoria, titulo, formato, producto);
		}
		if ( ! success ) {
			//Si no ha sido descargado se borra el fichero
			File ficheroVideo = new File(parent.activity.getFilesDir() + "/ayna/", producto.getNombreFile());
			if ( ficheroVideo.exists() ) {
				ficheroVideo.delete();
			}
		}
		return null;
	}
	/**
	 * Tras descargar el producto almacenamos los datos del producto en la base de datos para mostrar que el usuario ya tiene el producto en local
	 * @param categoriaBO
	 * @param productoBO
	 * @param formatoBO
	 * @param tituloBO
	 *
	 * @return
	 * */
	private Boolean saveMetadata(CategoriaBO categoriaBO, TituloBO tituloBO, FormatoBO formatoBO, ProductoBO productoBO) {
		try {
			RuntimeExceptionDao<CategoriaBO, Integer> categoriaDAO = ((BaseControllerActivity) parent.activity).getHelper().getCategoriaDao();
			// A category with no image URL gets the default category image before it is saved.
			if ( categoriaBO.getUrlImagen() == null ) {
				categoriaBO.setUrlImagen("https://api.example/gest/resources/images/CategoriaDefault.png");
			}
			// createOrUpdate matches rows by id, so downloading the same product again updates
			// rows instead of adding new ones.
			categoriaDAO.createOrUpdate(categoriaBO);
			((BaseControllerActivity) parent.activity).getHelper().getTituloDao().createOrUpdate(tituloBO);
			((BaseControllerActivity) parent.activity).getHelper().getFormatoDao().createOrUpdate(formatoBO);
			((BaseControllerActivity) parent.activity).getHelper().getProductoDao().createOrUpdate(productoBO);
			return true;
		} catch ( Exception ex ) {
			ex.printStackTrace();
			return false;
		}
	}
}

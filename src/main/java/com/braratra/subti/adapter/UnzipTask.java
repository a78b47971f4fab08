package com.braratra.subti.adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;

import com.braratra.subti.R;
import com.braratra.subti.bo.CategoriaBO;
import com.braratra.subti.bo.FormatoBO;
import com.braratra.subti.bo.ProductoBO;
import com.braratra.subti.bo.TituloBO;

import es.braratra.task.BaseAsyncTask;
import es.braratra.base.BaseControllerActivity;
import es.braratra.util.AppUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Tarea para descomprimir el fichero zip que se a descargado.
 * 
 */
public final class UnzipTask extends BaseAsyncTask {
	/**
	 * Parent adapter.
	 */
	final ProductListAdapter parent;
	/**
	 * Diálogo que informa del proceso de descompresion.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Boolean acerca del estado de la descompresion.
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
	 * Tarea para descomprimir un fichero zip de un producto.
	 * 
	 * @param parentAdapter
	 * @param producto
	 * @param categoria
	 * @param titulo
	 * @param formato
	 */
	UnzipTask(ProductListAdapter parentAdapter, ProductoBO producto, CategoriaBO categoria, TituloBO titulo, FormatoBO formato) {
		this.parent = parentAdapter;
		this.producto = producto;
		this.categoria = categoria;
		this.titulo = titulo;
		this.formato = formato;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return unzip();
	}

	/**
	 * Muestra el dialogo de preparacion mientras se descomprime.
	 */
	@Override
	protected final void onPreExecute() {
		progressDialog = ProgressDialog.show(parent.activity, parent.activity.getString(R.string.preparando), parent.activity.getString(R.string.espere));
		progressDialog.setOnCancelListener(new UnzipCancelListener(this));
	}

	/**
	 * Al finalizar el proceso
	 */
	@Override
	protected final void onPostExecute(Object result) {
		// success is set by unzip() on the background thread. False covers any failure, even
		// though the toast always speaks of missing space.
		if (success) {
			parent.actionButton.setText(parent.activity.getString(R.string.reproducir));
			AlertDialog.Builder builder = new AlertDialog.Builder(parent.activity);
			builder.setTitle(parent.activity.getString(R.string.informacion));

			builder.setMessage(parent.activity.getString(R.string.succes_producto_download_reproduce));
			builder.setPositiveButton("Sí", new UnzipPlayListener(this));
			builder.setNegativeButton("No", new UnzipIgnoreListener(this));
			builder.show();
		} else {
			parent.actionButton.setText(parent.activity.getString(R.string.descargar));
			AppUtils.showToast(parent.activity, parent.activity.getString(R.string.no_free_space_memory));
		}
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	protected final void onCancelled(Object result) {
	}

	@Override
	protected final void onCancelled() {
	}

	/**
	 * Metodo que gestiona la descompresion del fichero zip descargado.
	 */
	private Void unzip() {
		// For example, "filesDir/ayna/7_42.zip" unpacks into "filesDir/ayna/7_42/".
		String source = parent.activity.getFilesDir() + "/ayna/" + producto.getNombreFile();
		String destinationname = parent.activity.getFilesDir() + "/ayna/" + producto.getNombreFile().replace(".zip", "") + "/";
		File ficheroDestino = new File(destinationname);
		// The old folder is emptied of plain files and removed, so stale entries from an earlier
		// unpack do not remain.
		if (ficheroDestino.exists() && ficheroDestino.isDirectory()) {
			String[] children = ficheroDestino.list();
			for (int i = 0; i < children.length; i++) {
				new File(ficheroDestino, children[i]).delete();
			}
			ficheroDestino.delete();
		}
		File f = new File(destinationname + "");
		// The result of mkdirs is not checked. If the folder is missing, FileOutputStream below
		// throws and the catch cleans up.
		if (f.isDirectory() == false) {
			f.mkdirs();
		}
		try {
			File ficheroZip = new File(source);
			FileInputStream fis = new FileInputStream(ficheroZip);
			ZipInputStream zis = new ZipInputStream(new BufferedInputStream(fis));
			ZipEntry ze = null;
			byte data[] = new byte[512];
			int count;
			while ((ze = zis.getNextEntry()) != null) {
				// Thread.interrupted() clears the interrupt flag. It is checked before each entry
				// and each 2048-byte chunk, and the exception goes to the catch below.
				if (Thread.interrupted()) {
					zis.close();
					fis.close();
					throw new InterruptedException();
				}
				System.out.println("Unzipping: " + ze.getName());
				// las entradas no pueden escribir fuera del directorio destino
				String destinoCanonico = new File(destinationname).getCanonicalPath() + File.separator;
				// Names such as "../x" resolve outside the canonical destination, and the whole
				// unpack is aborted through the catch.
				if (!new File(destinationname + ze.getName()).getCanonicalPath().startsWith(destinoCanonico)) {
					zis.close();
					fis.close();
					throw new SecurityException("Entrada zip fuera del directorio destino: " + ze.getName());
				}
				data = new byte[2048];

				// Each entry is written as a file at the destination plus its name. No parent
				// folders are created.
				FileOutputStream fos = new FileOutputStream(destinationname + ze.getName());
				BufferedOutputStream dest = new BufferedOutputStream(fos, data.length);

				while ((count = zis.read(data, 0, data.length)) != -1) {
					// write the files to the disk
					if (Thread.interrupted()) {
						dest.flush();
						dest.close();
						zis.close();
						fis.close();
						throw new InterruptedException();
					}
					dest.write(data, 0, count);
				}
				// close the output streams
				dest.flush();
				dest.close();
			}
			// close the zip file
			zis.close();
			fis.close();
			// The zip is deleted only after every entry has been written.
			if (ficheroZip.exists()) {
				ficheroZip.delete();
			}
			// Success only once the database save has worked too.
			success = saveMetadata(categoria, titulo, formato, producto);

		} catch ( Exception e ) {
			// Any failure, including an interrupt or the path check, removes the unpacked folder.
			if (ficheroDestino.exists() && ficheroDestino.isDirectory()) {
				String[] children = ficheroDestino.list();
				for (int i = 0; i < children.length; i++) {
					new File(ficheroDestino, children[i]).delete();
				}
				ficheroDestino.delete();
			}
			//Si la tarea de descarga ya no esta registrada y falla la descompresion el fichero debera ser borrado tambien
			if ( parent.mediaDownloadTask == null ) {
				//Si el fichero zip aun existe se borra
				if (new File(source).exists()) {
					new File(source).delete();
				}
			}
			success = false;
		} 
		return null;
	}

	/**
	 * Tras descargar el el producto almacenamos los datos del producto en la base de datos para mostrar que el usuario ya tiene el producto en local
	 * @param categoriaBO
	 * @param tituloBO
	 * @param formatoBO
	 * @param productoBO
	 * @return
	 */
	private Boolean saveMetadata(CategoriaBO categoriaBO, TituloBO tituloBO, FormatoBO formatoBO, ProductoBO productoBO) {
		// Unlike in DownloadTask, no default category image is set before saving.
		try {
			((BaseControllerActivity) parent.activity).getHelper().getCategoriaDao().createOrUpdate(categoriaBO);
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

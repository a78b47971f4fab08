/*
 * Backs a list of products, one row each, and holds the shared state that this package's row
 * listeners and tasks read and change. getView binds each row and picks the action label by
 * comparing the product with its stored copy. When the host is ListadoProductosLocalAct, getView
 * hides the button and adds a checkbox plus click and long-click handlers. checkBoxes keeps the
 * selected box at its row position and null elsewhere. downloadFile saves an HTTP resource into
 * the ayna folder of the app files directory and reports progress to a dialog.
 */
package com.braratra.subti.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braratra.subti.R;
import com.braratra.subti.bo.CategoriaBO;
import com.braratra.subti.bo.HuellaBO;
import com.braratra.subti.bo.ProductoBO;
import com.braratra.subti.bo.TituloBO;
import com.braratra.subti.views.ListadoProductosLocalAct;

import es.braratra.base.BaseControllerActivity;
import es.braratra.controller.AppController;
import es.braratra.ws.MyHttpClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

@SuppressWarnings("unused")
public final class ProductListAdapter extends BaseAdapter {

	private int layoutRes;
	Activity activity;
	/**
	 * Shown products; DeleteProductTask removes entries from this list.
	 */
	List<ProductoBO> products;
	/**
	 * Built with the same length as products; a non-null entry marks the checked row and all other
	 * entries are null.
	 */
	List<CheckBox> checkBoxes;
	TituloBO titulo;
	CategoriaBO categoria;
	HuellaBO huella;
	/**
	 * Last pressed action button, set by ProductClickListener.
	 */
	Button actionButton;
	UnzipTask subtitleDownloadTask;
	DownloadTask mediaDownloadTask;
	AppController navigator;
	SectionedListAdapter sectionAdapter;

	public ProductListAdapter(Activity activity, int layoutRes, List<ProductoBO> products, AppController navigator, TituloBO titulo, CategoriaBO categoria, HuellaBO huella, SectionedListAdapter sectionAdapter) {
		this.products = products;
		this.activity = activity;
		this.layoutRes = layoutRes;
		this.navigator = navigator;
		this.titulo = titulo;
		this.categoria = categoria;
		this.huella = huella;
		this.checkBoxes = new ArrayList<CheckBox>(Arrays.asList(new CheckBox[products.size()]));
		this.sectionAdapter = sectionAdapter;
	}

	/**
	 * Cancels with interruption and drops the reference, so a later call does nothing.
	 */
	final void cancelSubtitleDownloadTask() {
		if (subtitleDownloadTask != null) {
			subtitleDownloadTask.cancel(true);
			subtitleDownloadTask = null;
		}
	}

	final void cancelMediaDownloadTask() {
		if (mediaDownloadTask != null) {
			mediaDownloadTask.cancel(true);
			mediaDownloadTask = null;
		}
	}

	@Override
	public final int getCount() {
		return products.size();
	}

	@Override
	public final Object getItem(int position) {
		// Returns the position itself, not the product.
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ProductViewHolder holder = null;
		View row = convertView;

		if (row == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			// Inflated with no parent and attachToRoot false. The holder stored as the tag saves
			// the view lookups when the row is reused.
			row = inflater.inflate(layoutRes, null, false);

			holder = new ProductViewHolder();
			holder.titleView = (TextView) row.findViewById(R.id.tv_titulo);
			holder.languageView = (TextView) row.findViewById(R.id.tv_idioma);
			holder.formatView = (TextView) row.findViewById(R.id.tv_formato);
			holder.actionButton = (Button) row.findViewById(R.id.btn_accion);
			holder.checkBox = (CheckBox) row.findViewById(R.id.cb_select);
			holder.container = (LinearLayout)row.findViewById(R.id.ll_click);
			row.setTag(holder);

		} else {
			holder = (ProductViewHolder) row.getTag();
		}
		final ProductoBO producto = this.products.get(position);

		holder.titleView.setText(producto.getTituloDatoVenta());
		holder.languageView.setText(producto.getIdioma());
		if (producto.getFormato() != null) {
			holder.formatView.setText(producto.getFormato().getNombre());
			holder.formatView.setVisibility(View.VISIBLE);
		} else {
			holder.formatView.setVisibility(View.GONE);
		}
		holder.actionButton.setText(activity.getString(R.string.descargar));
		List<ProductoBO> productoQuery;
		// Looks up a stored product with the same idProducto. None gives the descargar label, an
		// older stored fechaActualizacion gives actualizar (stored 100 against listed 200), and an
		// equal or newer one gives reproducir.
		productoQuery = ((BaseControllerActivity) activity).getHelper().getProductoDao().queryForEq("idProducto", producto.getIdProducto());
		if(productoQuery.size() > 0) {
			if (productoQuery.get(0).getFechaActualizacion() < producto.getFechaActualizacion()) {
				holder.actionButton.setText(activity.getString(R.string.actualizar));
			} else {
				holder.actionButton.setText(activity.getString(R.string.reproducir));
			}
		} else {
			holder.actionButton.setText(activity.getString(R.string.descargar));
		}

		holder.actionButton.setOnClickListener(new ProductClickListener(this, producto));

		// The host is compared by class name. Only the local list gets selection and long-press
		// deletion, and there the action button is hidden.
		if (activity.getClass().getName().toString().equalsIgnoreCase(ListadoProductosLocalAct.class.getName())) {
			holder.actionButton.setVisibility(View.GONE);

			holder.container.setOnLongClickListener(new ProductLongClickListener(this, producto));
			
			holder.container.setOnClickListener(new ProductRowClickListener(this, producto, position));

			// Restores the check from checkBoxes, because the row view and its checkbox may have
			// been recycled from another position.
			if (this.checkBoxes.get(position) != null) {
				holder.checkBox.setChecked(true);
				
			} else {
				holder.checkBox.setChecked(false);
			}

			holder.checkBox.setVisibility(View.VISIBLE);

			holder.checkBox.setOnClickListener(new CheckBoxClickListener(this, producto, position));
		} else {
			holder.checkBox.setVisibility(View.GONE);
		}

		return row;
	}

	/**
	 * Returns true only when the whole body was written. A non-200 status, an IO error or a
	 * protocol error returns false. An interrupt surfaces as an unchecked rethrow of
	 * InterruptedException.
	 */
	final Boolean downloadFile(String url, String fileName, List<String> urlparts, String usuario, String clave, ProgressDialog dialog) {

		try {
			InputStream inputstream = null;
			if (urlparts != null) {
				for (int i = 0; i < urlparts.size(); i++) {
					// Each part is appended after a slash, so base with parts x and y gives
					// base/x/y.
					url += "/" + urlparts.get(i);
				}
			}

			BasicHttpParams httpParams = new BasicHttpParams();
			// Sets limits of 15000 ms for connecting and for waiting on data.
			HttpConnectionParams.setConnectionTimeout(httpParams, 15000);
			HttpConnectionParams.setSoTimeout(httpParams, 15000);

			HttpClient httpclient = new MyHttpClient(activity, httpParams);

			HttpGet httpget = new HttpGet(url);

			// A Basic authentication header is sent only when both user and password are given,
			// encoded without line breaks.
			if (usuario != null && clave != null) {
				String credencials = usuario + ":" + clave;
				String base64EncodedCredentials = "Basic " + Base64.encodeToString(credencials.getBytes(), Base64.NO_WRAP);
				httpget.setHeader("Authorization", base64EncodedCredentials);
			}

			try {
				HttpResponse response  = httpclient.execute(httpget);
				// An error status brings no file.
				if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
					return false;
				}

				if (response.getHeaders("Content-Type").length > 0) {
					String type = response.getHeaders("Content-Type")[0].getValue();
					if (!"text/html".equals(type)) {
						"image/jpg".equals(type);
					}
				}

				HttpEntity httpresponse = response.getEntity();

				inputstream = httpresponse.getContent();
				File directory = new File(activity.getFilesDir() + "/ayna/");
				directory.mkdirs();
				File file = new File(directory, fileName);
				// Any earlier file with this name is replaced.
				if (file.exists()) {
					file.delete();
				}
				FileOutputStream fileOutputStream = new FileOutputStream(file);
				if (null != inputstream) {
					int read;
					long total = 0;
					long fileLenght = httpresponse.getContentLength();
					byte[] buffer = new byte[1024];
					try {
						while ((read = inputstream.read(buffer)) != -1) {
							// Thread.interrupted clears the interrupt flag. The streams are closed
							// first, and the exception reaches the outermost catch, which rethrows
							// it through sneakyThrow.
							if (Thread.interrupted()) {
								fileOutputStream.flush();
								fileOutputStream.close();
								inputstream.close();
								throw new InterruptedException();
							}
							total += read;
							fileOutputStream.write(buffer, 0, read);
							if (dialog != null && fileLenght > 0){
								// Percent of the advertised length, so 512 of 2048 bytes gives 25.
								// Skipped when the length is zero or negative, which means
								// unknown.
								dialog.setProgress((int) ((total * 100) / fileLenght));
							}
						}

						fileOutputStream.flush();
						fileOutputStream.close();
						inputstream.close();

						return true;
					}catch (IOException e) {
						e.printStackTrace();
						fileOutputStream.close();
						inputstream.close();
					}
				} else {
					fileOutputStream.close();
				}

			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return false;
		} catch (Throwable th) {
			throw sneakyThrow(th);
		}
	}	

	// Relanza cualquier excepcion (tambien las comprobadas) sin declararla
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}

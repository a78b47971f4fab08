/*
 * Deletes one downloaded product and then updates the list and the navigation. doInBackground
 * removes the product's format rows, the product row and its extracted folder. It then removes the
 * title and category rows when nothing else refers to them. onPostExecute drops the product from
 * the adapter, removes its section header once the list is empty, and leaves the screen when the
 * title or every category has no products left. The progress dialog created in onPreExecute also
 * gates that navigation.
 */
package com.braratra.subti.adapter;

import android.app.ProgressDialog;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.braratra.subti.R;
import com.braratra.subti.bo.CategoriaBO;
import com.braratra.subti.bo.ProductoBO;
import com.braratra.subti.bo.TituloBO;

import es.braratra.task.BaseAsyncTask;
import es.braratra.controller.TransitionType;
import es.braratra.base.BaseControllerActivity;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public final class DeleteProductTask extends BaseAsyncTask {

    final ProductListAdapter adapter;

    private ProductoBO producto;

    private ProgressDialog progressDialog;

    DeleteProductTask(ProductListAdapter adapter, final ProductoBO producto) {
        this.adapter = adapter;
        this.producto = producto;
    }

    @Override
    protected final Object doInBackground(final Object... params) {
        final RuntimeExceptionDao<ProductoBO, Integer> productoDao = ((BaseControllerActivity) this.adapter.activity).getHelper()
                .getProductoDao();
        final RuntimeExceptionDao<TituloBO, Integer> tituloDao = ((BaseControllerActivity) this.adapter.activity).getHelper().getTituloDao();
        final RuntimeExceptionDao formatoDao = ((BaseControllerActivity) this.adapter.activity).getHelper()
                .getFormatoDao();
        final RuntimeExceptionDao<CategoriaBO, Integer> categoriaDao = ((BaseControllerActivity) this.adapter.activity).getHelper()
                .getCategoriaDao();
        // Format rows are deleted only when the product has a format with an id, and then every
        // row with that idFormato goes.
        if ((this.producto.getFormato() != null) && (this.producto.getFormato().getIdFormato() != null)) {
            formatoDao.delete(formatoDao.queryForEq("idFormato", this.producto.getFormato().getIdFormato()));
        }
        productoDao.delete(this.producto);
        // The folder name is the file name with ".zip" removed, so 7_12.zip becomes 7_12 under the
        // ayna folder of the app files directory. Only the files directly inside it are deleted
        // before the folder itself.
        File directory = new File(this.adapter.activity.getFilesDir() + "/ayna/", this.producto.getNombreFile().replace(".zip", ""));
        if (directory.exists() || directory.isDirectory()) {
            String[] files = directory.list();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    File file = new File(directory, files[i]);
                    file.delete();
                }
            }
            directory.delete();
        }
        // Runs after the product row is gone, so the count excludes it. A title left with no
        // products is deleted, and then its category when no title refers to it.
        if (productoDao.queryForEq("titulo", this.producto.getTitulo()).size() == 0) {
            tituloDao.delete(this.producto.getTitulo());
            if (tituloDao.queryForEq("categoria", this.producto.getTitulo().getCategoria()).size() == 0) {
                categoriaDao.delete(this.producto.getTitulo().getCategoria());
            }
        }
        return null;
    }

    @Override
    protected final void onPostExecute(final Object result) {
        // remove(Object) matches by ProductoBO.equals.
        this.adapter.products.remove(this.producto);
        this.adapter.notifyDataSetChanged();
        if (this.adapter.products.size() == 0) {
            // Type ids 1, 2 and 3 select the headers named by the subtitulos, audio_descripciones
            // and audio_titulos strings; any other id leaves the header in place.
            switch (this.producto.getIdTipoProducto().intValue()) {
                case 1:
                    this.adapter.sectionAdapter.getHeaderAdapter().removeHeader(this.adapter.activity.getString(R.string.subtitulos));
                    break;
                case 2:
                    this.adapter.sectionAdapter.getHeaderAdapter().removeHeader(this.adapter.activity.getString(R.string.audio_descripciones));
                    break;
                case 3:
                    this.adapter.sectionAdapter.getHeaderAdapter().removeHeader(this.adapter.activity.getString(R.string.audio_titulos));
                    break;
            }
        }
        this.adapter.sectionAdapter.notifyDataSetChanged();
        // Navigation runs only while the dialog from onPreExecute is still showing.
        if ((this.progressDialog != null) && (this.progressDialog.isShowing())) {
            final RuntimeExceptionDao<CategoriaBO, Integer> categoriaDao = ((BaseControllerActivity) this.adapter.activity).getHelper()
                    .getCategoriaDao();
            final RuntimeExceptionDao<ProductoBO, Integer> productoDao = ((BaseControllerActivity) this.adapter.activity).getHelper()
                    .getProductoDao();
            // With no product left for the adapter's title and no category at all, the home screen
            // opens with online set to false. With only the title empty, the navigator goes back
            // two steps instead.
            if ((productoDao.queryForEq("titulo", this.adapter.titulo).size() == 0) && (categoriaDao.queryForAll().size() == 0)) {
                Map<String, Object> filters = new HashMap<String, Object>();
                filters.put("online", false);
                this.adapter.navigator.setTransition(TransitionType.slideToLeft);
                this.adapter.navigator.openHome(this.adapter.activity, filters);
            } else if (productoDao.queryForEq("titulo", this.adapter.titulo).size() == 0) {
                Map<String, Object> filters = new HashMap<String, Object>();
                filters.put("online", false);
                this.adapter.navigator.setTransition(TransitionType.slideToLeft);
                this.adapter.navigator.goBack(this.adapter.activity, 2, filters, true);
            }
            this.progressDialog.dismiss();
        }
    }

    @Override
    protected final void onPreExecute() {
        // The dialog is created only when none exists yet, so a second onPreExecute does not open
        // another one.
        if (this.progressDialog == null) {
            this.progressDialog = ProgressDialog.show(this.adapter.activity, this.adapter.activity.getString(R.string.cargando), this.adapter.activity.getString(R.string.espere));
        }
    }

}

/*
 * Removes a locally stored title in the background: each product of the title, its format rows and
 * its file or folder are deleted, then the title, and finally the category if no other title uses
 * it. A progress dialog opened before the work stays up until onPostExecute navigates back. How
 * far back it goes depends on the activity's tituloSize.
 */
package com.braratra.subti.views;

import android.app.ProgressDialog;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.braratra.subti.R;
import com.braratra.subti.bo.ProductoBO;

import es.braratra.base.BaseControllerActivity;
import es.braratra.task.BaseAsyncTask;
import es.braratra.controller.TransitionType;

import java.io.File;
import java.util.HashMap;

public final class DeleteProductoCacheTask extends BaseAsyncTask {
    /**
     * Created in onPreExecute; onPostExecute only navigates while this dialog is still showing.
     */
    private ProgressDialog progressDialog;
    final DetallesPeliculaLocalAct activity;
    DeleteProductoCacheTask(DetallesPeliculaLocalAct activity) {
        this.activity = activity;
    }

    @Override
    protected final void onPreExecute() {
        if (this.progressDialog == null) {
            this.progressDialog = ProgressDialog.show(this.activity.activity, this.activity.activity.getString(R.string.cargando), this.activity.activity.getString(R.string.espere));
        }
    }

    @Override
    protected final Object doInBackground(Object... params) {
        RuntimeExceptionDao<ProductoBO, Integer> productoDao = ((BaseControllerActivity) this.activity.activity).getHelper().getProductoDao();
        RuntimeExceptionDao tituloDao = ((BaseControllerActivity) this.activity.activity).getHelper().getTituloDao();
        RuntimeExceptionDao formatoDao = ((BaseControllerActivity) this.activity.activity).getHelper().getFormatoDao();
        RuntimeExceptionDao categoriaDao = ((BaseControllerActivity) this.activity.activity).getHelper().getCategoriaDao();
        for (ProductoBO productoBO : productoDao.queryForEq("titulo", this.activity.titulo)) {
            // Both the format and its id are checked because the format rows are looked up by that
            // id; every row with the id is removed before the product itself.
            if (productoBO.getFormato() != null && productoBO.getFormato().getIdFormato() != null) {
                formatoDao.delete(formatoDao.queryForEq("idFormato", productoBO.getFormato().getIdFormato()));
            }
            productoDao.delete(productoBO);
            // Remove the product's file, or its unpacked folder
            File file = new File(this.activity.activity.getFilesDir() + "/ayna/", productoBO.getNombreFile().replace(".zip", ""));
            // File.delete cannot remove a non-empty folder, so the folder's direct entries are
            // deleted first; only that one level is cleared.
            if (file.exists() && file.isDirectory()) {
                String[] list = file.list();
                for (int i = 0; i < list.length; i++) {
                    new File(file, list[i]).delete();
                }
            }
            file.delete();
            // This runs once per product and deletes the same title each time; when the title has
            // no products, the title row is not deleted here.
            tituloDao.delete(this.activity.titulo);
        }
        // Drop the category once no title references it
        if (tituloDao.queryForEq("categoria", this.activity.titulo.getCategoria()).size() == 0) {
            categoriaDao.delete(this.activity.titulo.getCategoria());
        }
        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        // If the dialog was dismissed or never shown, no navigation happens at all.
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            // When tituloSize is exactly 1, the task goes back two screens with online set to
            // false; a null or other size goes back one screen instead.
            if (this.activity.tituloSize != null && this.activity.tituloSize.intValue() == 1) {
                HashMap<String, Object> data = new HashMap<String, Object>();
                data.put("online", false);
                this.activity.controller.setTransition(TransitionType.slideToLeft);
                // The map carries online=false to the screen two steps back, and the dialog is
                // dismissed only after the transition is requested.
                this.activity.controller.goBack(this.activity.activity, 2, data, true);
                this.progressDialog.dismiss();
                return;
            }
            this.activity.controller.setTransition(TransitionType.slideToLeft);
            this.activity.controller.goBack(this.activity.activity, true);
            this.progressDialog.dismiss();
        }
    }
}

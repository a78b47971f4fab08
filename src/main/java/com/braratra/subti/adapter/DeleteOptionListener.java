/*
 * Handles the delete option of a product's long-press menu by asking for confirmation, where the
 * positive button leads to DeleteConfirmListener and No leads to DismissListener. Before showing
 * the question it checks whether either of two services, named by class, is running. If one is
 * running and the session's current product belongs to the adapter's title, the deletion is
 * refused with a toast instead.
 */
package com.braratra.subti.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.braratra.subti.R;
import com.braratra.subti.bo.ProductoBO;

import es.braratra.base.BaseControllerActivity;
import es.braratra.util.AppUtils;
import es.braratra.util.SessionManager;

import java.util.List;

final class DeleteOptionListener implements DialogInterface.OnClickListener {
    final ProductListAdapter adapter;

    private final ProductoBO producto;

    DeleteOptionListener(ProductListAdapter adapter, final ProductoBO producto) {
        this.adapter = adapter;
        this.producto = producto;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        final AlertDialog.Builder alertInfo = new AlertDialog.Builder(this.adapter.activity);
        alertInfo.setTitle(this.adapter.activity.getString(R.string.atencion));
        alertInfo.setMessage(this.adapter.activity.getString(R.string.borrar_titulo));
        alertInfo.setPositiveButton("S" + "\u00ed", new DeleteConfirmListener(this, this.producto));
        alertInfo.setNegativeButton("No", new DismissListener(this));
        if (((BaseControllerActivity) this.adapter.activity).isServiceRunning("com.braratra.subti.service.AudioService") || ((BaseControllerActivity) this.adapter.activity).isServiceRunning("com.braratra.subti.service.SubtituloService")) {
            final RuntimeExceptionDao<ProductoBO, Integer> productoDao = ((BaseControllerActivity) this.adapter.activity).getHelper()
                    .getProductoDao();
            final List<ProductoBO> productoData = productoDao.queryForEq("titulo", this.adapter.titulo);
            // contains compares with ProductoBO.equals, so this check depends on how that class
            // defines equality.
            if (productoData.contains(SessionManager.getProductoActual(this.adapter.activity).getProducto())) {
                AppUtils.showToast(this.adapter.activity, this.adapter.activity.getString(R.string.error_delete_tittle));
            } else {
                alertInfo.show();
            }

        } else {
            // With neither service running, the confirmation is shown without any database lookup.
            alertInfo.show();
        }
    }
}

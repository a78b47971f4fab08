/*
 * Picks the action for a product's action button from the button's current text, which getView
 * sets. The update and download texts start a PrepareDownloadTask. Inside ListadoProductosLocalAct
 * the tap opens SubtitulosAct with the title, the huella and the product. Anywhere else, the
 * product's file name is set and a HuellaTask runs.
 */
package com.braratra.subti.adapter;

import android.view.View;
import android.widget.Button;

import com.braratra.subti.R;
import com.braratra.subti.bo.ProductoBO;
import com.braratra.subti.views.ListadoProductosLocalAct;
import com.braratra.subti.views.SubtitulosAct;

import es.braratra.controller.TransitionType;
import es.braratra.util.Constants;

import java.util.HashMap;

final class ProductClickListener implements View.OnClickListener {
    final ProductListAdapter adapter;

    private final ProductoBO producto;

    ProductClickListener(ProductListAdapter adapter, final ProductoBO producto) {
        this.adapter = adapter;
        this.producto = producto;
    }

    @Override
    public final void onClick(final View view) {
        // The pressed button is kept on the adapter, replacing the one from any earlier tap.
        this.adapter.actionButton = (Button) view;
        // The texts are compared with the string resources, ignoring case, so the labels set in
        // getView and the ones checked here must come from the same resources.
        if (this.adapter.actionButton.getText().toString().equalsIgnoreCase(this.adapter.activity.getString(R.string.actualizar))) {
            new PrepareDownloadTask(this.adapter, this.producto).execute();
        } else if (this.adapter.actionButton.getText().toString().equalsIgnoreCase(this.adapter.activity.getString(R.string.descargar))) {
            new PrepareDownloadTask(this.adapter, this.producto).execute();
        } else if (this.adapter.activity.getClass().getName().toString().equalsIgnoreCase(ListadoProductosLocalAct.class.getName())) {
            final HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("titulo_bo", this.adapter.titulo);
            map.put("huella", this.adapter.huella);
            map.put("producto", this.producto);
            this.adapter.navigator.setTransition(TransitionType.slideTop);
            this.adapter.navigator.showActivity(this.adapter.activity, map, SubtitulosAct.class);
        } else {
            if (this.producto != null) {
                // The name is idPelicula_idProducto, so 7 and 12 give 7_12. ".zip" is added only
                // when no name is set yet and the type id equals ESTADO_ENVIADO; any existing name
                // is replaced by the bare form.
                if (this.producto.getNombreFile() == null && this.producto.getIdTipoProducto().intValue() == Constants.ESTADO_ENVIADO.intValue()) {
                    this.producto.setNombreFile(this.producto.getIdPelicula() + "_" + this.producto.getIdProducto() + ".zip");
                } else {
                    this.producto.setNombreFile(this.producto.getIdPelicula() + "_" + this.producto.getIdProducto());
                }
                new HuellaTask(this.adapter, this.producto).execute();
            }
        }
    }
}

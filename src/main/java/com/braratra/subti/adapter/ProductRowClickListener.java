/*
 * Makes a tap anywhere on a local product row act like a tap on its checkbox. It flips the box,
 * keeps it as the only remembered checked box and reports the product to ListadoProductosLocalAct.
 * When the tap leaves the box unchecked, it clears the selection instead, following the same steps
 * as CheckBoxClickListener.
 */
package com.braratra.subti.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.braratra.subti.bo.ProductoBO;
import com.braratra.subti.views.ListadoProductosLocalAct;

import es.braratra.util.Constants;

import java.util.ArrayList;
import java.util.Arrays;

final class ProductRowClickListener implements View.OnClickListener {
    final ProductListAdapter adapter;

    private final ProductoBO producto;

    private final int position;

    ProductRowClickListener(ProductListAdapter adapter, final ProductoBO producto, final int position) {
        this.adapter = adapter;
        this.producto = producto;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // Requires the row container's child at index 1 to be the CheckBox; any other view there
        // throws ClassCastException.
        final CheckBox cb = (CheckBox) ((ViewGroup) view).getChildAt(1);
        if (cb.isChecked()) {
            cb.setChecked(false);
        } else {
            cb.setChecked(true);
        }
        // Tested after the flip, so this branch means the row has just been selected.
        if (cb.isChecked()) {
            for (CheckBox check : this.adapter.checkBoxes) {
                if (check != null) {
                    check.setChecked(false);
                }
            }
            this.adapter.checkBoxes = new ArrayList<CheckBox>(Arrays.asList(new CheckBox[this.adapter.products.size()]));
            // Checked again because the loop above also unchecks this box when it was already
            // stored.
            cb.setChecked(true);
            this.adapter.checkBoxes.set(this.position, cb);
            if (this.producto.getIdTipoProducto().longValue() == Constants.ESTADO_PENDIENTE.longValue()) {
                ((ListadoProductosLocalAct) this.adapter.activity).setProducto(this.producto);
            } else {
                ((ListadoProductosLocalAct) this.adapter.activity).setProductoSecundario(this.producto);
            }
        } else {
            // Clears the activity slot that matches the product's type: the main slot for
            // ESTADO_PENDIENTE, the secondary slot otherwise.
            if (this.producto.getIdTipoProducto().longValue() == Constants.ESTADO_PENDIENTE.longValue()) {
                ((ListadoProductosLocalAct) this.adapter.activity).setProducto(null);
            } else {
                ((ListadoProductosLocalAct) this.adapter.activity).setProductoSecundario(null);
            }
            this.adapter.checkBoxes.set(this.position, null);
        }

    }

}

/*
 * Makes a checked product the only checked one in the local products list and reports the choice
 * to ListadoProductosLocalAct. The adapter's checkBoxes list keeps the checked box at its row
 * position and null elsewhere, and getView reads it to restore checks on recycled rows.
 */
package com.braratra.subti.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.braratra.subti.bo.ProductoBO;
import com.braratra.subti.views.ListadoProductosLocalAct;

import es.braratra.util.Constants;

import java.util.ArrayList;
import java.util.Arrays;

final class CheckBoxClickListener implements View.OnClickListener {
    final ProductListAdapter adapter;

    private final ProductoBO producto;

    private final int position;

    CheckBoxClickListener(ProductListAdapter adapter, final ProductoBO producto, final int position) {
        this.adapter = adapter;
        this.producto = producto;
        this.position = position;
    }

    @Override
    public final void onClick(final View view) {
        final CheckBox cb = (CheckBox) view;

        if (cb.isChecked()) {
            // Unchecks every remembered box, then rebuilds the list as all nulls, sized to the
            // current product count.
            for (final CheckBox check : this.adapter.checkBoxes) {
                if (check != null) {
                    check.setChecked(false);
                }
            }
            this.adapter.checkBoxes = new ArrayList<CheckBox>(Arrays.asList(new CheckBox[this.adapter.products.size()]));
            // The box is checked again because the loop above also unchecks it when it was already
            // stored.
            cb.setChecked(true);
            this.adapter.checkBoxes.set(this.position, cb);
            // Products whose type id equals ESTADO_PENDIENTE fill the main slot and all others
            // fill the secondary slot; unchecking clears the same slot.
            if (this.producto.getIdTipoProducto().longValue() == Constants.ESTADO_PENDIENTE.longValue()) {
                ((ListadoProductosLocalAct) this.adapter.activity).setProducto(this.producto);
            } else {
                ((ListadoProductosLocalAct) this.adapter.activity).setProductoSecundario(this.producto);
            }

        } else {
            if (this.producto.getIdTipoProducto().longValue() == Constants.ESTADO_PENDIENTE.longValue()) {
                ((ListadoProductosLocalAct) this.adapter.activity).setProducto(null);
            } else {
                ((ListadoProductosLocalAct) this.adapter.activity).setProductoSecundario(null);
            }
            this.adapter.checkBoxes.set(this.position, null);
        }

    }
}

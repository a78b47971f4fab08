/*
 * Opens a one-item option menu on a long press of a local product row. Picking the delete item
 * hands over to DeleteOptionListener, which ignores the item index. The cancel button uses
 * NoOpListener. Returning true consumes the long press, so no click follows it.
 */
package com.braratra.subti.adapter;

import android.app.AlertDialog;
import android.view.View;

import com.braratra.subti.R;
import com.braratra.subti.bo.ProductoBO;

import java.util.ArrayList;
import java.util.List;

final class ProductLongClickListener implements View.OnLongClickListener {
    final ProductListAdapter adapter;

    private final ProductoBO producto;

    ProductLongClickListener(ProductListAdapter adapter, final ProductoBO producto) {
        this.adapter = adapter;
        this.producto = producto;
    }

    @Override
    public final boolean onLongClick(View view) {
        final List<CharSequence> options = new ArrayList<CharSequence>();
        options.add(this.adapter.activity.getString(R.string.eliminar));
        final CharSequence[] charSequences = options.toArray(new CharSequence[options.size()]);
        final AlertDialog.Builder alert = new AlertDialog.Builder(this.adapter.activity);
        alert.setTitle(this.adapter.activity.getString(R.string.select_option));
        alert.setItems(charSequences, new DeleteOptionListener(this.adapter, this.producto));
        alert.setNegativeButton(this.adapter.activity.getString(R.string.cancelar), new NoOpListener(this.adapter));
        alert.show();
        return true;
    }
}

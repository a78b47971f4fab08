/*
 * Confirms a deletion by starting a DeleteProductTask for the product, using the list adapter
 * reached through the option listener, and then closes the dialog.
 */
package com.braratra.subti.adapter;

import android.content.DialogInterface;

import com.braratra.subti.bo.ProductoBO;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final DeleteOptionListener owner;

    private final ProductoBO producto;

    DeleteConfirmListener(DeleteOptionListener owner, final ProductoBO producto) {
        this.owner = owner;
        this.producto = producto;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        new DeleteProductTask(this.owner.adapter, this.producto).execute();
        dialog.dismiss();
    }
}

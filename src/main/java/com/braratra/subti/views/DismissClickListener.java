/*
 * Closes the notice shown when a title has no huellas; its positive button dismisses the dialog
 * and does nothing else.
 */
package com.braratra.subti.views;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
    final MasHuellasClickListener listener;
    DismissClickListener(MasHuellasClickListener masClickListener) {
        this.listener = masClickListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

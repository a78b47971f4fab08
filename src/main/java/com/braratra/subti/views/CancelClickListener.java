/*
 * Handles the cancel button of the huella picker dialog; its click runs no code of its own and
 * only keeps the listener that built it.
 */
package com.braratra.subti.views;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
    final MasHuellasClickListener listener;
    CancelClickListener(MasHuellasClickListener masClickListener) {
        this.listener = masClickListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}

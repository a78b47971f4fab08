/*
 * Handles a tap in the huella list: rows follow the order of the activity's huellas, so which
 * picks the matching huella, and that huella's products are then queried.
 */
package com.braratra.subti.views;

import android.content.DialogInterface;

final class HuellaSelectListener implements DialogInterface.OnClickListener {
    final MasHuellasClickListener listener;
    HuellaSelectListener(MasHuellasClickListener masClickListener) {
        this.listener = masClickListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        new QueryProductosTask(this.listener.task.activity, this.listener.task.activity.huellas.get(which)).execute();
    }
}

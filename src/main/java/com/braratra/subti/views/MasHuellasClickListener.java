/*
 * Decides what the more button does from how many huellas the activity holds: several open a
 * picker, one goes straight to its products, and none shows a notice.
 */
package com.braratra.subti.views;

import android.app.AlertDialog;
import android.view.View;

import com.braratra.subti.R;
import com.braratra.subti.bo.HuellaBO;

import java.util.ArrayList;
import java.util.List;

final class MasHuellasClickListener implements View.OnClickListener {
    final LoadHuellasTask task;
    MasHuellasClickListener(LoadHuellasTask task) {
        this.task = task;
    }

    @Override
    public final void onClick(View v) {
        if (this.task.activity.huellas != null && this.task.activity.huellas.size() > 1) {
            // Labels come from each huella's informacion in list order, so a row index in the
            // dialog matches the huellas index that HuellaSelectListener reads.
            List<String> nombres = new ArrayList<String>();
            for (HuellaBO huella : this.task.activity.huellas) {
                nombres.add(huella.getInformacion());
            }
            CharSequence[] cs = new CharSequence[nombres.size()];
            nombres.toArray(cs);
            AlertDialog.Builder builder = new AlertDialog.Builder(this.task.activity);
            builder.setTitle(this.task.activity.getString(R.string.selec_huella));
            builder.setItems(cs, new HuellaSelectListener(this));
            builder.setNegativeButton(this.task.activity.getString(R.string.cancelar), new CancelClickListener(this));
            builder.show();
        } else if (this.task.activity.huellas != null && this.task.activity.huellas.size() == 1) {
            new QueryProductosTask(this.task.activity, this.task.activity.huellas.get(0)).execute();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.task.activity.activity);
            builder.setTitle(this.task.activity.activity.getString(R.string.no_huellas_tittle));
            builder.setMessage(this.task.activity.activity.getString(R.string.no_huellas));
            builder.setPositiveButton(this.task.activity.activity.getString(R.string.aceptar), new DismissClickListener(this));
            builder.show();
        }
    }
}

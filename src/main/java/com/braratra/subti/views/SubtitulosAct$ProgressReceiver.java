package com.braratra.subti.views;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.view.View;

import com.braratra.subti.R;

public class SubtitulosAct$ProgressReceiver extends BroadcastReceiver {
	final SubtitulosAct activity;

	public SubtitulosAct$ProgressReceiver(SubtitulosAct act) {
		activity = act;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		switch (Integer.valueOf(intent.getAction())) {
		case 10:
			if (activity.timerView.getVisibility() == View.INVISIBLE)
				activity.timerView.setVisibility(View.VISIBLE);
			if (intent.getStringExtra("params_service_time") != null)
				activity.timerView.setText(intent
						.getStringExtra("params_service_time"));
			break;
		case 11:
			activity.timerView.setVisibility(View.INVISIBLE);
			break;
		case 13:
			if (!activity.isServiceRunning("com.braratra.subti.service.AudioService")
					&& !activity
							.isServiceRunning("com.braratra.subti.service.SubtituloService")) {
				AlertDialog.Builder finDialog = new AlertDialog.Builder(
						activity.activity);
				finDialog.setTitle(activity.producto.getTitulo().getTitulo());
				finDialog.setMessage(activity.getString(R.string.fin_sinc));
				finDialog.setPositiveButton(activity.getString(R.string.aceptar),
						new SubitulosProgressListener(this));
				finDialog.show();
			}
			break;
		case 8:
			String text = (String) intent
					.getStringExtra("params_service_text");
			Integer visibility = (Integer) intent.getIntExtra(
					"params_service_visibility", -1);
			Integer size = (Integer) intent.getIntExtra(
					"params_service_size", -1);
			if (text != null) {
				Spanned textSpan = Html.fromHtml(text);
				activity.subtitleView.setText(textSpan);
			}
			if (visibility != null && visibility.intValue() != -1)
				activity.subtitleView.setVisibility(visibility.intValue());
			if (size != null && size.intValue() != -1)
				activity.subtitleView.setTextSize(size.intValue());
			break;
		case 12:
			activity.infoView.setText(intent
					.getStringExtra("params_service_info"));
		}
	}
}

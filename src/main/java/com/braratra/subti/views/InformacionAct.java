/*
 * Displays help content in a WebView with JavaScript, built-in zoom and an initial scale of 1,
 * handing page events to InformacionWebViewClient. The back key returns with a slide-from-bottom
 * transition and is marked as handled.
 */
package com.braratra.subti.views;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.braratra.subti.R;

import es.braratra.controller.TransitionType;
import es.braratra.base.BaseControllerActivity;

/**
 * 
 * clase InformacionAct
 * 
 *         muestra informacion entorno al uso de la aplicacion
 * 
 */
public class InformacionAct extends BaseControllerActivity {

	private WebView webView;
	/**
	 * Created when the activity object is constructed, so it is bound to the looper of the thread
	 * that builds the activity.
	 */
	private Handler handler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {

		setContentView(R.layout.informacion_act);

		super.onCreate(savedInstanceState);

		setupHeader(getString(R.string.informacion));

		webView = (WebView) findViewById(R.id.wb);

		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setInitialScale(1);
		webView.getSettings().setBuiltInZoomControls(true);

		if (!("http://help.example/index.xhtml".equalsIgnoreCase("")))
		{	
			webView.loadUrl("http://help.example/index.xhtml");
			webView.setWebViewClient(new InformacionWebViewClient(this));
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean handled = false;

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			controller.setTransition(TransitionType.slideBottom);
			controller.goBack(this);

			handled = true;

		} else {
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;

	}

}

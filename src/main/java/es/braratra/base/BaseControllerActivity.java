/*
 * Shared base for screens that hold an OrmLite database helper and route navigation through the
 * singleton AppController. onCreate registers the screen as the controller's current activity and
 * ends the process when the controller is not initialized, except on the menu and subtitle
 * screens. Subclasses call setupHeader and setupFooter once their views exist, since both look
 * views up by id. Header and footer controls register this activity as their click listener, so
 * onClick dispatches by view id. Back presses go to the controller's goBack, and onStart and
 * onStop report the screen to EasyTracker.
 */
package es.braratra.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.j256.ormlite.android.apptools.OrmLiteBaseActivity;
import com.braratra.subti.R;
import com.braratra.subti.bo.ProductoActualBO;
import com.braratra.subti.views.ConfiguracionAct;
import com.braratra.subti.views.DetallesPeliculaLocalAct;
import com.braratra.subti.views.InformacionAct;
import com.braratra.subti.views.LoginAct;
import com.braratra.subti.views.MenuAct;
import com.braratra.subti.views.SubtitulosAct;

import es.braratra.controller.AppController;
import es.braratra.controller.TransitionType;
import es.braratra.database.DatabaseHelper;
import es.braratra.notifications.task.NotificationTask;
import es.braratra.util.PreferencesUtils;
import es.braratra.util.SessionManager;

import java.util.HashMap;

public abstract class BaseControllerActivity extends OrmLiteBaseActivity<DatabaseHelper> implements View.OnClickListener {

	/**
	 * Found by id in onCreate; setupHeader writes a non-null title into it.
	 */
	protected TextView titleView;
	public AppController controller;
	public Activity activity;
	protected Boolean enabled = false;

	protected void onSetup() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept so helper listeners such as FooterCheckListener can reach the activity and
		// controller through public fields.
		this.activity = this;
		controller = AppController.getInstance(activity);
		controller.setCurrentActivity(activity);
		// MenuAct and SubtitulosAct may start with an uninitialized controller; on any other
		// screen, finish followed by System.exit(0) ends the whole process instead of showing a
		// screen without controller state.
		if ((!(activity instanceof MenuAct)) && (!(activity instanceof SubtitulosAct)) && (!controller.isInitialized())) {
			// fuera del menú y de subtítulos, sin controlador iniciado se cierra la aplicación
			activity.finish();
			System.exit(0);
		}
		titleView = ((TextView) findViewById(R.id.tv_titulo_vista));
	}

	/**
	 * Highlights one footer tab: a null or false online checks rb_mis_audesc, and true checks
	 * rb_descargas. The chosen tab's container gets the background for the stored theme and the
	 * other goes transparent. The RadioGroup listener is attached only after the setChecked calls,
	 * so on the first setup the check made here does not trigger FooterCheckListener's navigation.
	 */
	protected final void setupFooter(Boolean online) {
		LinearLayout mis_audesc = (LinearLayout) findViewById(R.id.ll_pie_mis_audesc);
		LinearLayout descargas = (LinearLayout) findViewById(R.id.ll_pie_descargas);
		descargas.setOnClickListener(this);
		mis_audesc.setOnClickListener(this);
		// A missing theme or -1 falls back to theme 1; a value outside 1 to 5 matches no case and
		// leaves the chosen tab's background unchanged.
		Integer theme = (Integer) PreferencesUtils.getPreference(activity, "sp_theme", Integer.class);
		if ((theme == null) || (theme.intValue() == -1)) {
			theme = 1;
		}
		if ((online == null) || (!online.booleanValue())) {
			((RadioButton) findViewById(R.id.rb_mis_audesc)).setChecked(true);
			descargas.setBackgroundColor(getResources().getColor(
					android.R.color.transparent));
			switch (theme.intValue()) {
			case 1:
				mis_audesc.setBackgroundResource(R.drawable.shape_btn_header);
				break;
			case 2:
				mis_audesc.setBackgroundResource(R.drawable.shape_btn_default_hover_nb);
				break;
			case 3:
				mis_audesc.setBackgroundResource(R.drawable.shape_btn_header_b_n);
				break;
			case 4:
				mis_audesc.setBackgroundResource(R.drawable.shape_btn_header_y_b);
				break;
			case 5:
				mis_audesc.setBackgroundResource(R.drawable.trasnparent);
			}

		} else {
			boolean isOnline = online.booleanValue();
			((RadioButton) findViewById(R.id.rb_descargas)).setChecked(isOnline);

			mis_audesc.setBackgroundColor(getResources().getColor(
					android.R.color.transparent));
			switch (theme.intValue()) {
			case 1:
				descargas.setBackgroundResource(R.drawable.shape_btn_header);
				break;
			case 2:
				descargas.setBackgroundResource(R.drawable.shape_btn_default_hover_nb);
				break;
			case 3:
				descargas.setBackgroundResource(R.drawable.shape_btn_header_b_n);
				break;
			case 4:
				descargas.setBackgroundResource(R.drawable.shape_btn_header_y_b);
				break;
			case 5:
				descargas.setBackgroundResource(R.drawable.trasnparent);
			}

		}

		((RadioGroup) findViewById(R.id.rg_pie)).setOnCheckedChangeListener(new FooterCheckListener(this));
	}

	/**
	 * The playing-now button appears only while AudioService or SubtituloService runs, and the
	 * edit button only on DetallesPeliculaLocalAct. Class names are compared exactly, ignoring
	 * case, so subclasses of these screens do not match. On MenuAct with a stored user,
	 * close-session replaces the logo. The logo is also hidden on the menu, information and
	 * subtitle screens. closeSession is used unconditionally, so every layout using this header
	 * must contain it.
	 */
	public final void setupHeader(String title) {
		Button closeSession = (Button) findViewById(R.id.btn_cerrar_session);
		ImageView logo = (ImageView) findViewById(R.id.iv_logo_cabecera);
		Button configuracion = (Button) findViewById(R.id.rb_configuracion);
		if (configuracion != null) {
			configuracion.setOnClickListener(this);
		}
		Button editar = (Button) findViewById(R.id.btn_cabecera_editar);
		Button suenaAhora = (Button) findViewById(R.id.rb_suena_ahora);
		if (suenaAhora != null) {
			suenaAhora.setOnClickListener(this);
			if ((isServiceRunning("com.braratra.subti.service.AudioService")) || (isServiceRunning("com.braratra.subti.service.SubtituloService"))) {
				suenaAhora.setVisibility(View.VISIBLE);
			}
		}

		if (activity.getClass().getName()
				.equalsIgnoreCase(DetallesPeliculaLocalAct.class.getName()))
			editar.setVisibility(View.VISIBLE);
		if ((activity
				.getClass()
				.getName()
				.equalsIgnoreCase(MenuAct.class.getName()))
				&& (SessionManager.getUsuario(activity) != null)) {
			closeSession.setVisibility(View.VISIBLE);
			logo.setVisibility(View.GONE);
		} else if (activity
				.getClass()
				.getName()
				.equalsIgnoreCase(MenuAct.class.getName())
				|| activity
						.getClass()
						.getName()
						.equalsIgnoreCase(InformacionAct.class.getName())
				|| activity
						.getClass()
						.getName()
						.equalsIgnoreCase(SubtitulosAct.class.getName())) {
			logo.setVisibility(View.GONE);
		}

		if (title != null) {
			titleView.setText(title);
		}

		closeSession.setOnClickListener(this);
	}

	public final AppController getController() {
		return this.controller;
	}

	/**
	 * Walks every running service that ActivityManager reports and matches the fully qualified
	 * class name exactly; Integer.MAX_VALUE leaves the list effectively uncapped.
	 */
	public final boolean isServiceRunning(String serviceClassName) {
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (serviceClassName.equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rb_configuracion:
			controller.setTransition(TransitionType.slideTop);
			controller.showActivity(activity, new HashMap<String, Object>(), ConfiguracionAct.class);
			break;
		case R.id.rb_suena_ahora:
			HashMap<String, Object> data = new HashMap<String, Object>();
			ProductoActualBO productoActual = SessionManager.getProductoActual(activity);
			// These keys match the extras BaseOnGoingController sends to SubtitulosAct.
			data.put("titulo_bo", productoActual.getTitulo());
			data.put("huella", productoActual.getHuella());
			data.put("producto", productoActual.getProducto());
			controller.setTransition(TransitionType.slideTop);
			controller.showActivity(activity, data, SubtitulosAct.class);
			break;
		case R.id.ll_pie_mis_audesc:
			((RadioButton) findViewById(R.id.rb_mis_audesc)).setChecked(true);
			break;
		case R.id.ll_pie_descargas:
			((RadioButton) findViewById(R.id.rb_descargas)).setChecked(true);
			break;
		case R.id.btn_cerrar_session:
			// Clears the controller session and the stored user and password, returns to MenuAct,
			// opens LoginAct with cerrarSession set, and finishes this screen.
			new NotificationTask(this.activity, null).execute();
			controller.clearSession();
			SessionManager.saveUsuario(null, activity);
			SessionManager.savePassSession(null, activity);
			controller.returnToActivity(activity, new HashMap<String, Object>(), MenuAct.class);
			activity.overridePendingTransition(R.anim.slide_out_left, R.anim.slide_in_left);
			Intent i = new Intent(activity, LoginAct.class);
			i.putExtra("cerrarSession", true);
			activity.startActivityForResult(i, 2);
			activity.finish();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			controller.setTransition(TransitionType.slideToLeft);
			controller.goBack(activity);
			result = true;
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}

	@Override
	protected void onResume() {
		// Checked again on each resume because playback may have started or stopped meanwhile.
		// Unlike setupHeader, this also hides the button and its ll_suena_ahora container when
		// neither service runs.
		Button suenaAhora = (Button) findViewById(R.id.rb_suena_ahora);
		if (suenaAhora != null) {
			suenaAhora.setOnClickListener(this);
			if ((!isServiceRunning("com.braratra.subti.service.AudioService"))
					&& (!isServiceRunning("com.braratra.subti.service.SubtituloService"))) {
				suenaAhora.setVisibility(View.GONE);
				findViewById(R.id.ll_suena_ahora).setVisibility(View.GONE);
			} else {
				suenaAhora.setVisibility(View.VISIBLE);
				findViewById(R.id.ll_suena_ahora).setVisibility(View.VISIBLE);
			}

		}
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Paired with activityStop in onStop so EasyTracker sees when the screen becomes visible
		// and when it stops.
		EasyTracker.getInstance().activityStart(activity);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(activity);
	}
}

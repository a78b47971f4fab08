/*
 * Process-wide navigation helper. Activities add themselves with setCurrentActivity, and every
 * query first drops finishing ones, so the last entry is the current screen. Screens are opened,
 * replaced, popped or returned to through Intents built from a map of extras. A TransitionType set
 * beforehand is played once after the next move and then cleared. A callback class with its extras
 * marks the home screen for launchCallback and openHome, and clear, clearData and clearSession
 * reset parts of this state.
 */
package es.braratra.controller;

import android.app.Activity;
import android.content.Intent;

import com.braratra.subti.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Navegación entre pantallas. Hay uno por proceso: guarda la pila de pantallas abiertas a través
 * de él, la pantalla de inicio (callback) y la animación del siguiente cambio de pantalla.
 */
public final class AppController {

	/**
	 * Created lazily by getInstance and never set back to null here, so it lasts as long as the
	 * process.
	 */
	private static AppController instance;

	/**
	 * Pantallas abiertas, la de abajo primero. Las que ya se han cerrado se descartan al consultarla.
	 */
	private final List<Activity> stack = new ArrayList<Activity>();

	/**
	 * Home screen class. It stays null until setCallback, and hasCallback, isInitialized,
	 * launchCallback and openHome all depend on it.
	 */
	private Class<?> callbackClass;

	private Map<String, Object> callbackExtras;

	/**
	 * Pending animation. applyTransition consumes it on the next show, switch, back or finish.
	 */
	private TransitionType transition;

	private AppController() {
	}

	/**
	 * Obtiene el controlador, creándolo si aún no existe.
	 */
	public static AppController getInstance(Activity activity) {
		if (instance == null) {
			instance = new AppController();
		}
		return instance;
	}

	/**
	 * Obtiene el controlador, o null si ninguna pantalla lo ha creado.
	 */
	public static AppController getExistingInstance() {
		return instance;
	}

	/**
	 * Pasa los valores del mapa como extras del intent según su tipo.
	 */
	public static Intent putMapExtras(Intent intent, Map<String, Object> extras) {
		// Each value takes the first matching branch, and a value of none of these types, or null,
		// is skipped. Boolean, String, Integer, Double and Long are Serializable, so they are
		// tested before that branch to keep their typed extras. A Float is stored by the
		// Serializable branch.
		if (extras != null) {
			Iterator<String> it = extras.keySet().iterator();
			while (it.hasNext()) {
				String key = it.next();
				if (extras.get(key) instanceof Boolean)
					intent.putExtra(key, (Boolean) extras.get(key));
				else if (extras.get(key) instanceof String)
					intent.putExtra(key, (String) extras.get(key));
				else if (extras.get(key) instanceof Integer)
					intent.putExtra(key, (Integer) extras.get(key));
				else if (extras.get(key) instanceof Double)
					intent.putExtra(key, (Double) extras.get(key));
				else if (extras.get(key) instanceof Long)
					intent.putExtra(key, (Long) extras.get(key));
				else if (extras.get(key) instanceof Serializable)
					intent.putExtra(key, (Serializable) extras.get(key));
				else if (extras.get(key) instanceof Float)
					intent.putExtra(key, (Float) extras.get(key));
			}
		}
		return intent;
	}

	/**
	 * Removes finishing activities in place through the iterator, so callers can index stack right
	 * after this call.
	 */
	private List<Activity> openScreens() {
		Iterator<Activity> it = stack.iterator();
		while (it.hasNext()) {
			if (it.next().isFinishing()) {
				it.remove();
			}
		}
		return stack;
	}

	/**
	 * Apila la pantalla que se acaba de crear.
	 */
	public void setCurrentActivity(Activity activity) {
		// Calling this twice for the same activity keeps a single entry.
		if (!openScreens().contains(activity)) {
			stack.add(activity);
		}
	}

	public Activity getCurrentActivity() {
		// The current screen is the last element; with an empty stack there is none.
		return openScreens().isEmpty() ? null : stack.get(stack.size() - 1);
	}

	public int getStackSize() {
		return openScreens().size();
	}

	/**
	 * Pantalla bajo la actual, o null si la actual es la de abajo.
	 */
	public Activity getParent() {
		// Example: stack [Menu, List, Detail] gives List; a stack of one screen gives null.
		return openScreens().size() > 1 ? stack.get(stack.size() - 2) : null;
	}

	/**
	 * Fija la pantalla de inicio.
	 */
	public void setCallback(Activity activity, Map<String, Object> extras, Class<?> cls) {
		callbackClass = cls;
		callbackExtras = extras;
	}

	public boolean hasCallback() {
		return callbackClass != null;
	}

	/**
	 * Hay pantalla de inicio: las demás pantallas solo se abren después.
	 */
	public boolean isInitialized() {
		return hasCallback();
	}

	/**
	 * Abre la pantalla de inicio, salvo que sea la actual.
	 */
	public void launchCallback() {
		Activity current = getCurrentActivity();
		// isInstance also matches subclasses of the home class. A callback must be set, since with
		// a screen open and callbackClass null this call throws.
		if (current != null && !callbackClass.isInstance(current)) {
			showActivity(current, callbackExtras, callbackClass);
		}
	}

	public void setTransition(TransitionType transition) {
		this.transition = transition;
	}

	private void applyTransition(Activity activity) {
		// Without a pending transition no override is made, so the system animation plays.
		if (transition != null) {
			switch (transition) {
			case slideToLeft:
				activity.overridePendingTransition(R.anim.slide_out_left, R.anim.slide_in_left);
				break;
			case slideToRight:
				// slideToRight uses the framework slide animations, while slideToLeft uses the
				// app's own. Every other value fades.
				activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
				break;
			default:
				activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
			transition = null;
		}
	}

	/**
	 * Abre la pantalla cls encima de la actual, con los extras del mapa.
	 */
	public void showActivity(Activity activity, Map<String, Object> extras, Class<?> cls) {
		// overridePendingTransition only takes effect right after startActivity or finish, so
		// applyTransition always runs after them.
		activity.startActivity(putMapExtras(new Intent(activity, cls), extras));
		applyTransition(activity);
	}

	/**
	 * Sustituye la pantalla actual por cls.
	 */
	public void switchToActivity(Activity activity, Map<String, Object> extras, Class<?> cls) {
		activity.startActivity(putMapExtras(new Intent(activity, cls), extras));
		// The old screen is finished before the transition, so the one animation covers both the
		// opening and the closing screen.
		activity.finish();
		applyTransition(activity);
	}

	/**
	 * Vuelve a la última pantalla de la clase cls cerrando las de encima; la abre si no está.
	 */
	public void returnToActivity(Activity activity, Map<String, Object> extras, Class<?> cls) {
		// Searches from the top, so the nearest screen of exactly that class wins, not a subclass.
		// Example: with [Menu, List, Detail, Player] and cls List at i = 1, it closes 4 - 1 - 1 =
		// 2 screens.
		for (int i = openScreens().size() - 1; i >= 0; i--) {
			if (stack.get(i).getClass() == cls) {
				goBack(activity, stack.size() - 1 - i, extras, false);
				return;
			}
		}
		showActivity(activity, extras, cls);
	}

	public void goBack(Activity activity) {
		goBack(activity, 1, null, false);
	}

	public void goBack(Activity activity, Map<String, Object> extras) {
		goBack(activity, 1, extras, false);
	}

	public void goBack(Activity activity, boolean refresh) {
		goBack(activity, 1, null, refresh);
	}

	public void goBack(Activity activity, Map<String, Object> extras, boolean refresh) {
		goBack(activity, 1, extras, refresh);
	}

	/**
	 * Cierra las screens pantallas de arriba y pasa los extras a la que queda; con refresh la
	 * vuelve a crear con sus extras y los nuevos.
	 */
	public void goBack(Activity activity, int screens, Map<String, Object> extras, boolean refresh) {
		// Pops up to screens entries and finishes each one, stopping early if the stack empties.
		// With screens set to 0, only the extras are passed on.
		for (int i = 0; i < screens && !openScreens().isEmpty(); i++) {
			stack.remove(stack.size() - 1).finish();
		}
		Activity back = getCurrentActivity();
		if (back != null && refresh) {
			// refresh restarts the remaining screen with its original extras plus the new ones,
			// then finishes the old instance. The new instance joins the stack only once it calls
			// setCurrentActivity.
			Intent intent = new Intent(back, back.getClass()).putExtras(back.getIntent());
			back.startActivity(putMapExtras(intent, extras));
			back.finish();
		} else if (back != null) {
			// Without refresh the extras are merged into the existing Intent, which the screen
			// sees only if it reads getIntent again.
			putMapExtras(back.getIntent(), extras);
		}
		// The animation is applied to the activity passed in, not to the screen that was popped or
		// restarted.
		applyTransition(activity);
	}

	/**
	 * Vuelve a la pantalla de inicio y la vuelve a crear con los extras.
	 */
	public void openHome(Activity activity, Map<String, Object> extras) {
		// Searches from the bottom, so the lowest home screen wins, and it is always restarted
		// with the extras.
		for (int i = 0; i < openScreens().size(); i++) {
			if (stack.get(i).getClass() == callbackClass) {
				goBack(activity, stack.size() - 1 - i, extras, true);
				return;
			}
		}
		showActivity(activity, extras, callbackClass);
	}

	public void finish(Activity activity) {
		activity.finish();
		applyTransition(activity);
	}

	/**
	 * Cierra todas las pantallas de la pila.
	 */
	public void finishAll() {
		// Finishes every open screen and empties the list, while the callback and the pending
		// transition are kept.
		for (Activity activity : openScreens()) {
			activity.finish();
		}
		stack.clear();
	}

	/**
	 * Olvida la pila y la pantalla de inicio, como un proceso nuevo.
	 */
	public void clear() {
		// Unlike finishAll, no screen is finished here, and the pending transition stays.
		stack.clear();
		clearSession();
	}

	/**
	 * Olvida la pantalla de inicio y la animación pendiente.
	 */
	public void clearData() {
		clearSession();
		transition = null;
	}

	/**
	 * Olvida la pantalla de inicio: la fija de nuevo el menú de la siguiente sesión.
	 */
	public void clearSession() {
		callbackClass = null;
		callbackExtras = null;
	}
}

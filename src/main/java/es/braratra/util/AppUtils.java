/*
 * Static helpers used across the UI: dp conversion, the app's ongoing status-bar notification,
 * keyboard, toast and dialog shortcuts, slide animations, the private recording folder, file
 * reading and MD5 hex hashing. The slide methods share one pattern: a 500 ms TranslateAnimation
 * with fillAfter, plus a listener from this package that makes the layout and its children VISIBLE
 * at the start or GONE at the end. getRecordingPath and readFileContents both work inside the
 * "ayna" folder under the app's files directory.
 */
package es.braratra.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.braratra.subti.R;

import es.braratra.base.BaseOnGoingController;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Utilidades.
 * 
 */
public final class AppUtils {

	/**
	 * Dp a px.
	 * @param context Contexto.
	 * @param dp Valor en dp.
	 * @return Valor en px.
	 */
	public static int dpToPx(Context context, int dp) {
		// Multiplies by the screen density and truncates toward zero: 10 dp at density 1.5 gives
		// 15 px, and 10 dp at 2.625 gives 26 px, not 26.25.
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		int px = (int) (dp * (displayMetrics.density));
		return px;
	}

	/**
	 * Construye una notificación.
	 * @param content Texto.
	 * @param context Contexto.
	 * @return Notificación.
	 */
	@SuppressWarnings("deprecation")
	public static Notification buildNotification(final String content, final Context context) {
		// Tapping the notification opens BaseOnGoingController; CLEAR_TOP with SINGLE_TOP brings
		// an existing instance forward instead of stacking a new one.
		final Intent iconIntent = new Intent(context, BaseOnGoingController.class);

		Notification notif = null;
		// Uses Notification.Builder from API 11; older devices take the legacy constructor path
		// below, which sets the same lights, ongoing state, title, text and intent through fields
		// and flags.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			final Notification.Builder builder = new Notification.Builder(context);
			builder.setSmallIcon(R.drawable.ic_stat_notificador_android);
			builder.setContentTitle(context.getString(R.string.app_name));
			builder.setContentText(content);
			builder.setAutoCancel(false);
			// Ongoing and not auto-cancelled, so the user can't swipe it away; cancelNotification
			// removes it by id 0.
			builder.setOngoing(true);
			// LED colour as ARGB, on for 300 ms and off for 1000 ms.
			builder.setLights(0xff00ff00, 300, 1000);
			iconIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// Request code 0 with FLAG_UPDATE_CURRENT means every call reuses the same
			// PendingIntent and refreshes its intent.
			final PendingIntent pending = PendingIntent.getActivity(context, 0, iconIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			builder.setContentIntent(pending);
			context.getSystemService(Context.NOTIFICATION_SERVICE);
			// getNotification() serves API 11 to 15; build() exists only from API 16.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				notif = builder.getNotification();
			} else {
				notif = builder.build();
			}
		} else {
			final int icon = R.drawable.ic_stat_notificador_android;
			final CharSequence tickerText = content;
			final long when = System.currentTimeMillis();

			final NotificationManager mNotificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			notif = new Notification(icon, tickerText, when);
			notif.flags |= Notification.FLAG_SHOW_LIGHTS;
			notif.ledARGB = 0xff00ff00;
			notif.ledOnMS = 300;
			notif.ledOffMS = 1000;
			notif.flags |= Notification.FLAG_ONGOING_EVENT;
			final CharSequence contentTitle = context.getString(R.string.app_name);
			final CharSequence contentText = content;
			iconIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			final PendingIntent contentIntent = PendingIntent
					.getActivity(context, 0, iconIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			notif.setLatestEventInfo(context, contentTitle, contentText, contentIntent);
		}
		return notif;
	}

	/**
	 * Integer a String.
	 * @param num Numero.
	 * @return Numero como String o "".
	 */
	public static String integerToString(Integer num) {
		return num != null ? num.toString() : "";
	}

	/**
	 * Null a blanco.
	 * @param str String
	 * @return Si es nulo, "" sino, str.
	 */
	public static String nullToEmpty(String str) {
		String s = str;
		if (s == null) {
			s = "";
		}
		return s;
	}

	/**
	 * Oculta el teclado.
	 * @param activity Actividad actual.
	 * @param input Texto de entrada.
	 */
	public static void hideKeyboard(Activity activity, final EditText input) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the EditText's window token, so the field must be attached to a window for the
		// keyboard to close.
		imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
	}

	/**
	 * Cancela la notificación.
	 * @param c Contexto.
	 */
	public static void cancelNotification(Context c) {
		final NotificationManager mNotificationManager = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
		// Cancels the notification with id 0 and no tag.
		mNotificationManager.cancel(0);
	}

	/**
	 * Muestra un toast.
	 * @param c Contexto.
	 * @param text Texto.
	 */
	public static void showToast(final Context c, final String text) {
		final Toast toast = Toast.makeText(c, text, Toast.LENGTH_SHORT);
		toast.show();
	}

	/**
	 * Shows a one-button dialog whose button does nothing itself, so clicking it only dismisses
	 * the dialog; pressing MENU clicks that button through MenuKeyDismissListener.
	 */
	public static void showDialog(final Context c, final String title, final String msg, String button) {
		final AlertDialog.Builder ad = new AlertDialog.Builder(c);
		ad.setTitle(title);
		ad.setMessage(msg);
		ad.setPositiveButton(button, new NoOpDialogClickListener());
		ad.setOnKeyListener(new MenuKeyDismissListener());
		ad.show();
	}

	/**
	 * Aplica una animación de desplazamiento deslizante hacia abajo.
	 * @param layout Layout a desplazar.
	 */
	public static void slideOutDown(ViewGroup layout) {
		// Moves the layout down by its own height; if it has not been laid out yet, getHeight() is
		// 0 and nothing moves, but the listener still sets it GONE at the end.
		final TranslateAnimation anim = new TranslateAnimation(0, 0, 0, layout.getHeight());
		anim.setDuration(500);
		anim.setFillAfter(true);
		anim.setAnimationListener(new SlideDownHideListener(layout));
		layout.startAnimation(anim);
	}

	/**
	 * Obtiene la ruta de grabación del fichero temporal.
	 * @param c Contexto.
	 * @return Ruta.
	 */
	public static String getRecordingPath(final Context c) {
		// Creates the folder when needed and always returns the same temp.3gp path, which
		// AudioRecorder overwrites on each recording.
		final String path = c.getFilesDir() + "/ayna/";
		final File directory = new File(path);

		if (!directory.exists()) {
			directory.mkdirs();
		}

		return directory.getAbsolutePath() + "/temp.3gp";
	}

	/**
	 * Lee un fichero.
	 * @param c Contexto.
	 * @param fileName Nombre de fichero.
	 * @return Contenido del fichero. null si no existe o no se puede leer.
	 */
	public static String readFileContents(final Context c, final String fileName) {
		String data = "";
		// Every ".zip" in the name is removed before opening, so "sub.zip" reads the file "sub".
		// Lines are joined without separators: a file holding "a" and "b" on two lines yields
		// "ab". A missing file, a read error or an OutOfMemoryError all return null.
		try (final FileInputStream fIn = new FileInputStream(c.getFilesDir() + "/ayna/" + fileName.replace(".zip", ""))) {
			final InputStreamReader is = new InputStreamReader(fIn);
			final BufferedReader reader = new BufferedReader(is);

			String line = "";
			while ((line = reader.readLine()) != null) {
				data += line;
			}
		} catch (final OutOfMemoryError e) {
			data = null;
		} catch (final FileNotFoundException e) {
			data = null;
		} catch (final IOException e) {
			data = null;
		}

		return data;
	}

	/**
	 * MD5.
	 * @param text Texto de entrada.
	 * @return Hash MD5 en hexadecimal.
	 */
	public static String md5(String text) {
		// Hashes the platform-default encoding of the text and writes each digest byte as two
		// lowercase hex digits, giving 32 characters; returns null only if MD5 is unavailable.
		MessageDigest digest;
		try {
			// cifrado MD5
			digest = MessageDigest.getInstance("MD5");

			digest.reset();
			digest.update(text.getBytes());
			final byte[] md5 = digest.digest();

			// Se guarda el hash en una hexadecimal
			final StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < md5.length; i++) {
				// Masking with 0xFF maps a negative byte into 0–255: byte -1 becomes "ff", and
				// byte 10 becomes "a", which the padding below turns into "0a".
				final String h = Integer.toHexString(0xFF & md5[i]);
				if (h.length() == 1) {
					hexString.append('0'); // Padding
				}
				hexString.append(h);
			}
			return hexString.toString();
		} catch (final NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Aplica una animación de desplazamiento deslizante hacia arriba.
	 * @param layout Layout a desplazar.
	 */
	public static void slideInUp(ViewGroup layout) {
		// Starts one height below its place and slides up into it; SlideUpShowListener makes it
		// visible at the start, except child index 2.
		final TranslateAnimation anim = new TranslateAnimation(0, 0, layout.getHeight(), 0);
		anim.setDuration(500);
		anim.setFillAfter(true);
		anim.setAnimationListener(new SlideUpShowListener(layout));
		layout.startAnimation(anim);
	}

	/**
	 * Aplica una animación de desplazamiento deslizante hacia arriba.
	 * @param layout Layout a desplazar.
	 */
	public static void slideOutUp(ViewGroup layout) {
		// Slides up by its own height, then SlideUpHideListener sets the layout and its children
		// GONE.
		final TranslateAnimation anim = new TranslateAnimation(0, 0, 0, -layout.getHeight());
		anim.setDuration(500);
		anim.setFillAfter(true);
		anim.setAnimationListener(new SlideUpHideListener(layout));
		layout.startAnimation(anim);
	}

	/**
	 * Aplica una animación de desplazamiento deslizante hacia abajo.
	 * @param layout Layout a desplazar.
	 */
	public static void slideInDown(ViewGroup layout) {
		// Starts one height above its place and slides down into it; SlideDownShowListener makes
		// it visible at the start.
		final TranslateAnimation anim = new TranslateAnimation(0, 0, -layout.getHeight(), 0);
		anim.setDuration(500);
		anim.setFillAfter(true);
		anim.setAnimationListener(new SlideDownShowListener(layout));
		layout.startAnimation(anim);
	}
}

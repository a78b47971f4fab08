/*
 * Runs SplashAct and then the LoginAct it opens. For each one it prints the texts Host.texts finds
 * under the decor view and renders that view into a PNG named after the activity's class.
 */
package com.braratra.subti;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.braratra.subti.views.LoginAct;
import com.braratra.subti.views.SplashAct;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a device would, against the stand-in server: SplashAct, then the screen it
 * opens. Prints each screen's visible texts and saves a picture of it in target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		Host.boot();
		show(Robolectric.buildActivity(SplashAct.class).setup().get());
		show(Host.next(LoginAct.class));
	}

	private static void show(Activity activity) throws Exception {
		String name = activity.getClass().getSimpleName();
		System.out.println("== " + name);
		for (String text : Host.texts(activity.getWindow().getDecorView())) {
			System.out.println("  " + text);
		}
		View screen = activity.getWindow().getDecorView();
		// NATIVE graphics mode is what makes draw() fill the bitmap with real pixels; createBitmap
		// throws if the decor view has no width or height.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		// mkdirs returns false when the folder already exists, which is harmless here; a picture
		// of the same name is overwritten on each run.
		dir.mkdirs();
		try (FileOutputStream png = new FileOutputStream(new File(dir, name + ".png"))) {
			// PNG is lossless, so the quality argument has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
		}
	}
}

/*
 * Resolves the app's launcher activity from the package manager, starts it through the host and
 * taps each requested view id. It then paints the showing window and any open dialog into one
 * bitmap. Texts come from two sources merged into one ordered set: TextViews found by walking the
 * visible view trees, and strings passed to drawText by views that paint text themselves.
 */
package cn.brirovia.batterysave.international;

import static org.robolectric.shadows.ShadowDialog.getLatestDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Starts the app as a phone would (not part of the test run): launches the manifest's launcher
 * activity, taps the views named in -Dtap=id1,id2…, saves target/screen.png and prints the texts
 * on screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Host host = new Host();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(host.app.getPackageName());
		// The first launcher match is used; the intent is limited to this app's package.
		ResolveInfo launcher = host.app.getPackageManager().queryIntentActivities(main, 0).get(0);
		host.start(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main);
		// An unset or empty property splits into one empty string, which the length check skips.
		for (String id : System.getProperty("tap", "").split(",")) {
			if (id.length() > 0) {
				// Ids are given by name and turned into resource ids at run time.
				View view = host.showing().findViewById(host.app.getResources().getIdentifier(id, "id",
						host.app.getPackageName()));
				view.performClick();
				host.run();
			}
		}
		Activity activity = host.showing();
		View decor = activity.getWindow().getDecorView();
		// The bitmap is the size of the activity window, and the dialog is drawn on top of it.
		Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		TextCanvas canvas = new TextCanvas(screen);
		decor.draw(canvas);
		collect(decor, canvas.texts);
		Dialog dialog = getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			View dialogView = dialog.getWindow().getDecorView();
			// Centers the dialog: a 1080-wide window and an 800-wide dialog shift it right by 140
			// pixels.
			canvas.translate((decor.getWidth() - dialogView.getWidth()) / 2f,
					(decor.getHeight() - dialogView.getHeight()) / 2f);
			dialogView.draw(canvas);
			collect(dialogView, canvas.texts);
		}
		FileOutputStream out = new FileOutputStream("target/screen.png");
		screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Showing " + activity.getClass().getSimpleName() + ", saved target/screen.png");
		for (String text : canvas.texts) {
			System.out.println("  " + text);
		}
	}

	private static void collect(View view, Set<String> texts) {
		// A hidden view is skipped together with all its children.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	/** Keeps the texts that custom views draw themselves. */
	static class TextCanvas extends Canvas {
		/**
		 * LinkedHashSet keeps first-seen order and drops repeated texts.
		 */
		final Set<String> texts = new LinkedHashSet<String>();

		TextCanvas(Bitmap bitmap) {
			super(bitmap);
		}

		@Override
		public void drawText(String text, int start, int end, float x, float y, Paint paint) {
			super.drawText(text, start, end, x, y, paint);
			// Empty ranges are skipped so no blank entries are added.
			if (end > start) {
				texts.add(text.substring(start, end));
			}
		}

		@Override
		public void drawText(String text, float x, float y, Paint paint) {
			super.drawText(text, x, y, paint);
			texts.add(text);
		}
	}
}

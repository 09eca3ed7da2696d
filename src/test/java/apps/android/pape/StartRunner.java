/*
 * Walks the app's screens from its launcher activity, up to nine in a row. Each activity is built
 * from the intent the previous one started and given about three seconds of main-looper time. It
 * is then printed as a view list, drawn to target/start-N.png, and followed by the next started
 * intent that stays inside the app. Before launch a StandInServer is started, and the address
 * returned by start() is put in the linno.server system property.
 */
package apps.android.pape;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/**
 * The start, as a phone does it: with the stand-in platform server running and linno.server
 * pointing at it, launches the manifest's launcher activity, follows each activity that the app
 * starts, prints what each screen shows and writes target/start-N.png. Not a test: the README's
 * start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRunner {

	@Test
	public void start() throws Exception {
		StandInServer server = new StandInServer(0, new File("stubs/standin/data"));
		System.setProperty("linno.server", server.start());
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// n numbers the screens from 1; the loop stops at the first null intent or after screen 9.
		for (int n = 1; intent != null && n < 10; n++) {
			Activity activity = Robolectric.buildActivity(
					Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
			for (int i = 0; i < 30; i++) { // the app's timers and the server's answers
				// 30 rounds of 100 ms looper time plus 50 ms real sleep: 3 s of posted work and
				// timers, and 1.5 s of wall time for replies on other threads.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				Thread.sleep(50);
			}
			System.out.println("== " + activity.getClass().getName() + (activity.isFinishing() ? " (finished)" : ""));
			View root = activity.getWindow().getDecorView();
			print(root, "  ");
			// Only the most recent dialog is printed, and only while it is showing.
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog != null && dialog.isShowing()) {
				System.out.println("  dialog:");
				print(dialog.getWindow().getDecorView(), "    ");
			}
			// Width and height are at least 1, since createBitmap refuses a zero size when the
			// decor view has not been laid out.
			Bitmap png = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(png));
			FileOutputStream out = new FileOutputStream("target/start-" + n + ".png");
			png.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("  -> target/start-" + n + ".png");
			intent = shadowOf(activity).getNextStartedActivity();
			// Intents with no component are printed and skipped until one naming a class in the
			// app turns up, or none are left.
			while (intent != null && intent.getComponent() == null) {
				System.out.println("  (outside the app: " + intent + ")");
				intent = shadowOf(activity).getNextStartedActivity();
			}
		}
		server.stop();
	}

	private static void print(View view, String indent) {
		// A view that is not VISIBLE is skipped together with all its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		String line = view.getClass().getSimpleName();
		if (view.getId() > 0) {
			try {
				// An id that has no resource entry name throws, and the id is then printed in hex.
				line += " #" + view.getResources().getResourceEntryName(view.getId());
			} catch (RuntimeException e) {
				line += " #" + Integer.toHexString(view.getId());
			}
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			line += " \"" + ((TextView) view).getText() + "\"";
		}
		// Only views with an id and text views are printed, but every visible ViewGroup is
		// searched with the same indent, so the output is a flat list.
		if (view.getId() > 0 || view instanceof TextView) {
			System.out.println(indent + line);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}
}

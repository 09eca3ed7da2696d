package apps.android.pape.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.facebook.Session;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import org.robolectric.shadows.ShadowDialog;

/** What the sharing and SNS settings tests share: waiting for the app's threads, Twitter's sign-in page. */
final class SnsSignIn {

	private SnsSignIn() {
	}

	/** The SDK keeps the active session in a static that outlives each test's app: close the last test's. */
	static void closeFacebookSession() {
		if (Session.getActiveSession() != null) {
			Session.getActiveSession().closeAndClearTokenInformation();
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Lets the main looper and the app's threads run until the condition holds (at most ten seconds). */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 500 && !condition.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Plays Twitter's sign-in page, which Robolectric's WebView doesn't load: asks the page that the
	 * dialog shows, and hands its redirect to the dialog's own callback watcher.
	 */
	static void signInToTwitter() throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Dialog d = ShadowDialog.getLatestDialog();
				return d != null && d.isShowing() && d.getClass().getSimpleName().equals("TwitterDialog");
			}
		});
		Dialog dialog = ShadowDialog.getLatestDialog();
		WebView page = (WebView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		HttpURLConnection c = (HttpURLConnection) new URL(shadowOf(page).getLastLoadedUrl()).openConnection();
		c.setInstanceFollowRedirects(false);
		String callback = c.getHeaderField("Location");
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, callback);
	}
}

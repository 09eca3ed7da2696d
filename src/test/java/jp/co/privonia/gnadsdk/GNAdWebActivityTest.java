/*
 * Robolectric test of GNAdWebActivity opened with a URL extra. Robolectric's WebView loads
 * nothing, so pageFinished fakes each load by pushing a history entry and calling the installed
 * client's onPageFinished. The test then checks the toolbar, reading its buttons by child index: 1
 * goes back, 2 goes forward, 4 opens the page in a browser and 0 closes the activity.
 */
package jp.co.privonia.gnadsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GNAdWebActivityTest {

	@Test
	public void showsTheGivenPageAndItsToolbarWalksTheHistory() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GNAdWebActivity.class);
		intent.putExtra("URL", "http://localhost/ad.html");
		GNAdWebActivity activity = Robolectric.buildActivity(GNAdWebActivity.class, intent).setup().get();
		assertEquals("http://localhost/ad.html", shadowOf(activity.webView).getLastLoadedUrl());

		// the engine shows the page, then a link on it, and tells the client each time
		View prev = activity.toolBar.getChildAt(1);
		View next = activity.toolBar.getChildAt(2);
		pageFinished(activity, "http://localhost/ad.html");
		// With one page in history there is nothing to go back to, so the back button is hidden;
		// after a second page it shows, while forward stays hidden.
		assertEquals(View.INVISIBLE, prev.getVisibility());
		pageFinished(activity, "http://localhost/next.html");
		assertEquals(View.VISIBLE, prev.getVisibility());
		assertEquals(View.INVISIBLE, next.getVisibility());

		prev.performClick();
		// Going back in the shadow's history makes getUrl report the first page again.
		assertEquals("http://localhost/ad.html", activity.webView.getUrl());

		activity.toolBar.getChildAt(4).performClick();
		Intent browser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://localhost/ad.html", browser.getDataString());

		activity.toolBar.getChildAt(0).performClick();
		assertTrue(activity.isFinishing());
	}

	private static void pageFinished(GNAdWebActivity activity, String url) {
		shadowOf(activity.webView).pushEntryToHistory(url);
		shadowOf(activity.webView).getWebViewClient().onPageFinished(activity.webView, url);
	}
}

/*
 * Tests app start-up and the home screen. startWith fills a temporary folder with
 * clients.properties and an appinfo.json from the test's text, and serves it from a StandInServer
 * whose start() result goes into system property linno.server. It then runs SplashActivity until
 * latest_version is in the checkversion preferences, and builds MainActivity from the intent the
 * splash started. The version tests differ only in version and oldest_compatible_version, which
 * choose between no dialog, a notice stored as read under did_read_ plus the version, and an
 * update demand that cannot be cancelled.
 */
package apps.android.pape.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import apps.android.drawpicture.library.papedrawview.Recovery;
import apps.android.pape.R;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Rule
	public TemporaryFolder data = new TemporaryFolder();
	private StandInServer server;

	@Before
	public void phoneWithStorage() {
		// Mounted storage with 50000 free blocks is registered for both the external and the data
		// directory, for any free-space query the screens make.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 50000, 50000);
	}

	@After
	public void stopServer() {
		// server stays null in tests that never call startWith.
		if (server != null) {
			server.stop();
		}
		System.clearProperty("linno.server");
	}

	/** Splash with the stand-in server answering appinfo, then the home screen it starts. */
	private MainActivity startWith(String appinfo) throws Exception {
		// REPLACE_EXISTING is needed because newFile has already created an empty file at the
		// target.
		Files.copy(new File("stubs/standin/data/clients.properties").toPath(), data.newFile("clients.properties").toPath(),
				java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		Files.write(data.newFile("appinfo.json").toPath(), appinfo.getBytes("UTF-8"));
		server = new StandInServer(0, data.getRoot());
		System.setProperty("linno.server", server.start());
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Runs up to 100 rounds of 100 ms looper time plus 20 ms of real sleep, about 10 s of
		// looper time in all, until the version check has stored latest_version.
		for (int i = 0; i < 100 && !RuntimeEnvironment.getApplication().getSharedPreferences("checkversion", 0).contains("latest_version"); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
		// Another 500 ms of looper time lets the splash run its delayed start of the home screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		return Robolectric.buildActivity(MainActivity.class, next).setup().get();
	}

	@Test
	public void startReachesTheHomeScreenWithNothingNewer() throws Exception {
		// With 1.0.0 as both version and oldest compatible version, no dialog is shown at all.
		MainActivity main = startWith("{\"version\":\"1.0.0\",\"oldest_compatible_version\":\"1.0.0\",\"news_count\":0}");
		assertEquals(View.VISIBLE, main.findViewById(R.id.btnEdit).getVisibility());
		assertEquals("1.0.0", main.getSharedPreferences("checkversion", 0).getString("latest_version", null));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void newerVersionIsToldOnce() throws Exception {
		MainActivity main = startWith("{\"version\":\"1.1.0\",\"oldest_compatible_version\":\"1.0.0\",\"news_count\":0}");
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.str_version_notice_msg), shadowOf(notice).getMessage().toString());
		// Pressing OK records did_read_1.1.0, the flag that marks this version's notice as already
		// read.
		notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.getSharedPreferences("checkversion", 0).getBoolean("did_read_1.1.0", false));
	}

	@Test
	public void aVersionWithLettersStillReachesTheHomeScreen() throws Exception {
		// A letter in the version must not stop start-up: the value is stored as given, and
		// startWith still reaches the home screen.
		MainActivity main = startWith("{\"version\":\"1.1.0b\",\"oldest_compatible_version\":\"1.0.0\",\"news_count\":0}");
		assertEquals("1.1.0b", main.getSharedPreferences("checkversion", 0).getString("latest_version", null));
	}

	@Test
	public void leavingTheSplashAtOnceOpensNoHomeScreen() {
		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
		// Destroyed before the 500 ms pass, the splash must start nothing.
		splash.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertNull(shadowOf(splash.get()).getNextStartedActivity());
	}

	@Test
	public void tooOldVersionMustUpdate() throws Exception {
		// Only oldest_compatible_version differs from newerVersionIsToldOnce; at 1.1.0 the notice
		// becomes an update demand that cannot be cancelled.
		MainActivity main = startWith("{\"version\":\"1.1.0\",\"oldest_compatible_version\":\"1.1.0\",\"news_count\":0}");
		AlertDialog forced = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.str_version_require_update), shadowOf(forced).getMessage().toString());
		assertFalse(shadowOf(forced).isCancelable());
		forced.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The update button opens this package's store page through a market: URI and finishes the
		// home screen.
		assertEquals("market://details?id=" + main.getPackageName(), shadowOf(main).getNextStartedActivity().getDataString());
		assertTrue(main.isFinishing());
	}

	@Test
	public void savedCanvasIsOfferedAndCancelDropsIt() {
		// With the recoverable flag set, the home screen offers the saved canvas in a dialog
		// titled str_preparation_edit.
		Recovery.create(RuntimeEnvironment.getApplication()).setRecoverable(true);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.str_preparation_edit), shadowOf(prompt).getTitle().toString());
		// The positive button of this prompt clears the recoverable flag.
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(Recovery.create(main).isRecoverable());
	}

	@Test
	public void backAsksBeforeQuitting() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Only the down event is sent. It is enough to raise the quit prompt, and the screen keeps
		// running until the positive button is pressed.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.str_finish_decocun), shadowOf(exit).getMessage().toString());
		assertFalse(main.isFinishing());
		exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.isFinishing());
	}
}

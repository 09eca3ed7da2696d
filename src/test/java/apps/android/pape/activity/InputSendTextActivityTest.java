/*
 * Tests the share screen that posts the editor's saved picture with a typed message to Twitter and
 * Facebook, against a StandInServer whose recorded tweets and graphPosts the assertions read.
 * Before each test the picture is written as PETAPIC/saved.jpg, its path is stored under filepath
 * in the DecoFilePath preferences, and the server's start() result is published as system property
 * linno.server, all before the activity is built. Tests chain selectBoth, share and rowText:
 * select both networks, type and send, then read each network's row in the share dialog. Waits go
 * through SnsSignIn.waitFor because the sending runs in ShareSnsAsyncTask.
 */
package apps.android.pape.activity;

import static apps.android.pape.activity.SnsSignIn.signInToTwitter;
import static apps.android.pape.activity.SnsSignIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import apps.android.pape.R;
import apps.android.pape.activity.inputsendtextactivity.ShotDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class InputSendTextActivityTest {

	private StandInServer server;
	private InputSendTextActivity activity;

	@Before
	public void startServerAndSavePicture() throws Exception {
		SnsSignIn.closeFacebookSession();
		// The server answers from files under stubs/standin/data.
		server = new StandInServer(0, new File("stubs/standin/data"));
		System.setProperty("linno.server", server.start());
		// what the editor leaves after saving: the picture, and its path in DecoFilePath
		Context app = RuntimeEnvironment.getApplication();
		File picture = new File(Environment.getExternalStorageDirectory(), "PETAPIC/saved.jpg");
		picture.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(picture);
		Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		// commit() writes synchronously, so the path is stored before the activity is built below.
		app.getSharedPreferences("DecoFilePath", 0).edit().putString("filepath", picture.getPath()).commit();
		activity = Robolectric.buildActivity(InputSendTextActivity.class, new Intent(app, InputSendTextActivity.class))
				.setup().get();
	}

	@After
	public void stopServer() {
		server.stop();
		// Clearing the property keeps later tests from being pointed at a server that has stopped.
		System.clearProperty("linno.server");
	}

	private void selectBoth() throws Exception {
		// Twitter's button is followed by a sign-in. After the Facebook button the test waits
		// until both networks are in selectedSns.
		activity.findViewById(R.id.ib_snstype_tw).performClick();
		signInToTwitter();
		activity.findViewById(R.id.ib_snstype_fb).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.selectedSns.size() == 2;
			}
		});
	}

	private void share(String message) throws Exception {
		((EditText) activity.findViewById(R.id.apinput_text)).setText(message);
		activity.findViewById(R.id.button_decide).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Done means the dialog's OK area is visible and neither row still shows the
				// sending text, that is, each network has ended in success or failure.
				View ok = activity.shareDialog.findViewById(R.id.dialogOkLayout);
				return ok.getVisibility() == View.VISIBLE && !rowText("Twitter").equals(activity.getString(R.string.send_message_sending))
						&& !rowText("Facebook").equals(activity.getString(R.string.send_message_sending));
			}
		});
	}

	private String rowText(String sns) {
		// Row ids are looked up by name, so "Twitter" resolves TwitterShareText and "Facebook"
		// resolves FacebookShareText.
		int id = activity.getResources().getIdentifier(sns + "ShareText", "id", activity.getPackageName());
		return ((TextView) activity.shareDialog.findViewById(id)).getText().toString();
	}

	@Test
	public void savedPictureGoesToBothNetworksWithTheMessage() throws Exception {
		selectBoth();
		share("My cat");
		assertEquals(activity.getString(R.string.send_message_send_complete), rowText("Twitter"));
		assertEquals(activity.getString(R.string.send_message_send_complete), rowText("Facebook"));
		Map<String, Object> tweet = server.sns.tweets.get(0);
		// The screen appends " #PetaPic" to the typed text, and the same status goes to both
		// networks, each with a non-empty picture.
		assertEquals("My cat #PetaPic", tweet.get("status"));
		assertTrue(((byte[]) tweet.get("picture")).length > 0);
		Map<String, Object> post = server.sns.graphPosts.get(0);
		assertEquals("My cat #PetaPic", post.get("message"));
		assertTrue(((byte[]) post.get("picture")).length > 0);
	}

	@Test
	public void aShareCancelledBeforeAServicesTurnSendsNothingMore() throws Exception {
		selectBoth();
		activity.showDialog(1);
		// doInBackground is called on the test thread after cancel(true), so it sees the cancelled
		// flag at once. A false result and empty server records show that no service was
		// contacted.
		ShareSnsAsyncTask task = new ShareSnsAsyncTask(activity, activity.selectedSns);
		// the screen closes while the task runs
		task.cancel(true);
		assertEquals(false, task.doInBackground());
		assertEquals(0, server.sns.tweets.size());
		assertEquals(0, server.sns.graphPosts.size());
	}

	@Test
	public void nothingSelectedAsksForANetwork() {
		// With no network selected, the decide button shows a ShotDialog with the pape000563
		// message and starts no share task.
		activity.findViewById(R.id.button_decide).performClick();
		Dialog shown = ShadowDialog.getLatestDialog();
		assertTrue(shown instanceof ShotDialog);
		assertEquals(activity.getString(R.string.pape000563), ((TextView) shown.findViewById(R.id.tv_dialog)).getText().toString());
		assertNull(activity.shareTask);
	}

	@Test
	public void tooLongATextIsRefusedByTwitterAlone() throws Exception {
		selectBoth();
		// 140 letters plus the appended " #PetaPic" make a 149-character status. Twitter's row
		// fails and offers its retry image while Facebook still succeeds, and no tweet is
		// recorded.
		share(new String(new char[140]).replace('\0', 'a'));
		assertEquals(activity.getString(R.string.send_message_send_failed), rowText("Twitter"));
		assertEquals(View.VISIBLE, activity.shareDialog.findViewById(R.id.TwitterRetryImage).getVisibility());
		assertEquals(activity.getString(R.string.send_message_send_complete), rowText("Facebook"));
		assertEquals(0, server.sns.tweets.size());
	}

	@Test
	public void aRefusedPostIsRetriedAlone() throws Exception {
		selectBoth();
		share("My cat");
		// The same message is shared twice and the second Facebook post is refused; only the
		// Facebook row is checked.
		share("My cat");
		assertEquals(activity.getString(R.string.send_message_send_failed), rowText("Facebook"));
		((EditText) activity.findViewById(R.id.apinput_text)).setText("My cat again");
		// The retry picks up the new text, so the second post carries "My cat again". The tweet
		// count staying at one shows that Twitter was not sent to again.
		activity.shareDialog.findViewById(R.id.FacebookRetryImage).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return server.sns.graphPosts.size() == 2;
			}
		});
		assertEquals("My cat again #PetaPic", server.sns.graphPosts.get(1).get("message"));
		assertEquals(1, server.sns.tweets.size());
	}
}

/*
 * Exercises the settings area end to end: each test opens MainActivity, presses the config button
 * and follows the started intents into the screen under test. A StandInServer on the local machine
 * answers the app's HTTP calls and records what it receives in maps and lists: devices, users,
 * invites, icons and contacts. Replies arrive on other threads, so the tests poll with waitFor and
 * run the main looper between checks. failOn makes one API route answer 500 to drive the failure
 * paths, which show a toast or put the UI back. The secure ANDROID_ID is "dev-1", the key under
 * which the push test stores its device record.
 */
package apps.android.pape.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import apps.android.pape.R;
import apps.android.pape.common.PapeDbHelper;
import apps.android.pape.common.PapeErrorDialogFragment;
import apps.android.pape.dao.UserInfoDao;
import apps.android.pape.localpush.LocalPushScheduleService;
import apps.android.pape.localpush.PushPreferences;

import com.cf.linno.android.LinnoDialog;
import com.cf.linno.android.LocaleUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** The account area's jobs, each from the settings button of the home screen, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    /**
     * A new server for each test, started in setUp and stopped in tearDown.
     */
    StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer(0, new File("stubs/standin/data"));
        // LocaleUtil reads this property; signIn later passes a platform URL through
        // LocaleUtil.serverUrl to reach the same server.
        System.setProperty(LocaleUtil.SERVER_PROPERTY, server.start());
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "dev-1");
    }

    @After
    public void tearDown() {
        server.stop();
        // Cleared so no later test reaches a stopped server through a stale address.
        System.clearProperty(LocaleUtil.SERVER_PROPERTY);
    }

    /** Makes the server refuse every call under path. */
    void failOn(String path) {
        // The route is the given path under /api, and every request on it gets a 500 reply.
        server.route("/api" + path, new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                StandInServer.error(ex, 500, "server error");
            }
        });
    }

    /** Runs the main looper until cond holds: the server answers on other threads. */
    static void waitFor(Callable<Boolean> cond) throws Exception {
        // At most 400 rounds with a 25 ms sleep, about 10 s of waiting before the AssertionError.
        for (int i = 0; i < 400; i++) {
            // idle runs the main-thread tasks queued so far, including callbacks posted when a
            // reply arrives.
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.call()) {
                return;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("timed out");
    }

    static Callable<Boolean> gone(final Activity activity, final int id) {
        return new Callable<Boolean>() {
            public Boolean call() {
                // The view must exist in the activity, or the call throws instead of returning
                // false.
                return activity.findViewById(id).getVisibility() == View.GONE;
            }
        };
    }

    /** The screen that from has started, built from the very intent. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        // Takes the next started intent, checks its target class, then builds that activity from
        // the same intent so its extras reach it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static UserInfoConfigTopActivity openSettings() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // btnConfig opens UserInfoConfigTopActivity, which next() checks and builds.
        main.findViewById(R.id.btnConfig).performClick();
        return next(main, UserInfoConfigTopActivity.class);
    }

    @Test
    public void pushSettingFollowsTheServerAndChanges() throws Exception {
        Map<String, String> device = new HashMap<String, String>();
        device.put("push_setting", "1");
        // push_setting "1" on the server: below, the toggle shows unchecked and after one click
        // the server holds "0" with the toggle checked.
        server.devices.put("dev-1", device);
        // the app's start schedules the local notices
        Robolectric.buildActivity(SplashActivity.class).create();
        // Only create is run on the splash screen; the service it starts is then taken from the
        // shadow and handled by hand, so its alarms are set synchronously.
        Robolectric.buildIntentService(LocalPushScheduleService.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().handleIntent();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
        // Five alarms are set before the settings screen reads the server's setting.
        assertEquals(5, alarms.getScheduledAlarms().size());
        final UserInfoConfigTopActivity settings = openSettings();
        final ToggleButton toggle = (ToggleButton) settings.findViewById(R.id.config_push_toggle);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Waits until the progress dialog has closed and the toggle shows the server's
                // setting.
                return !settings.progressDialog.isShowing() && !toggle.isChecked();
            }
        });
        // Reading the setting from the server clears every scheduled alarm.
        assertEquals(0, alarms.getScheduledAlarms().size());
        toggle.performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // shouldPauseLocalPush(true) turning false marks the click as applied locally.
                return !new PushPreferences(settings).shouldPauseLocalPush(true);
            }
        });
        assertEquals("0", device.get("push_setting"));
        assertTrue(toggle.isChecked());
        // Turning push back on schedules the five alarms again.
        assertEquals(5, alarms.getScheduledAlarms().size());

        // a refused change: the toggle goes back
        failOn("/v1nonblock/message2/update/@me/pushsetting");
        // The route now refuses, so this click must leave the server at "0" and bring the toggle
        // back to checked.
        toggle.performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return toggle.isChecked();
            }
        });
        assertEquals("0", device.get("push_setting"));
        // The refused change is reported with the no_network toast.
        assertEquals(settings.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anErrorDialogOfTheUndefinedTypeShowsNothing() {
        UserInfoConfigTopActivity settings = openSettings();
        // With type 0 the fragment is added to the manager but creates no Dialog.
        PapeErrorDialogFragment dialog = PapeErrorDialogFragment.newInstance(0);
        settings.getSupportFragmentManager().beginTransaction().add(dialog, null).commitAllowingStateLoss();
        // Runs the queued transaction so the fragment is added before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isAdded());
        assertEquals(null, dialog.getDialog());
    }

    @Test
    public void settingsLinksOpenTheirScreens() throws Exception {
        // A stored latest version of 9.9.9 makes the settings screen show its update row.
        RuntimeEnvironment.getApplication().getSharedPreferences("checkversion", 0).edit().putString("latest_version", "9.9.9").commit();
        final UserInfoConfigTopActivity settings = openSettings();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return settings.findViewById(R.id.config_version_update).isShown();
            }
        });
        settings.findViewById(R.id.config_version_update).performClick();
        // The update row opens a market: URI for the app's own package.
        assertEquals("market://details?id=" + settings.getPackageName(), shadowOf(settings).getNextStartedActivity().getDataString());
        // Click handlers are called with a null View; they work without it.
        settings.doSigninWLP(null);
        AuthActivity auth = next(settings, AuthActivity.class);
        // From the settings screen AuthActivity gets NEXT_ACTIVITY 0.
        assertEquals(0, auth.getIntent().getIntExtra("NEXT_ACTIVITY", -1));
        auth.findViewById(R.id.bottom_help_view).performClick();
        // page fetches the WebView's URL from the server, so the check is on the served text.
        assertTrue(page(next(auth, PapeWebViewActivity.class).findViewById(R.id.webView1)).contains("Help: signing in"));
        settings.gotoSnsSettingPage(null);
        assertEquals(SnsSettingActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        settings.gotoSelectBackScreenPage(null);
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(settings).getNextStartedActivity().getAction());
        settings.findViewById(R.id.config_oss).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The OSS row shows its dialog only after the looper runs.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(page(ShadowDialog.getLatestDialog().findViewById(R.id.oss_list_web_view)).contains("Twitter4J 4.0.7"));
        // the feedback page
        settings.findViewById(R.id.config_feedback).performClick();
        // The feedback screen loads a page holding a POST form.
        assertTrue(page(next(settings, PapeWebViewActivity.class).findViewById(R.id.webView1)).contains("<form method=\"post\">"));
    }

    /** The page that a WebView was given, fetched from the server. */
    static String page(View web) throws IOException {
        // The shadow WebView records the URL but loads nothing, so the page is fetched again here
        // with URL.openStream.
        return new String(StandInServer.readAll(new URL(shadowOf((WebView) web).getLastLoadedUrl()).openStream()), "UTF-8");
    }

    /** The login page, fetched as the dialog's WebView would, ends on the callback url. */
    static void signIn(String field) throws Exception {
        LinnoDialog dialog = (LinnoDialog) ShadowDialog.getLatestDialog();
        // The dialog's content view has the WebView as its first child.
        WebView web = (WebView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        HttpURLConnection page = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
        // The Authorization header the app passed when loading the page is sent again, so the
        // server answers this fetch as it would the app's.
        page.setRequestProperty("Authorization", shadowOf(web).getLastAdditionalHttpHeaders().get("Authorization"));
        // The login page carries a hidden ticket field, found here with a regex.
        Matcher ticket = Pattern.compile("name=\"ticket\" value=\"(\\w+)\"").matcher(new String(StandInServer.readAll(page.getInputStream()), "UTF-8"));
        assertTrue(ticket.find());
        HttpURLConnection form = (HttpURLConnection) new URL(LocaleUtil.serverUrl("http://platform.service.example/api/oauth/login")).openConnection();
        // Redirects are not followed, so the Location header of the reply can be read.
        form.setInstanceFollowRedirects(false);
        form.setDoOutput(true);
        // The body is ticket=<value>&field, where field is, for example, "user_id=9".
        form.getOutputStream().write(("ticket=" + ticket.group(1) + "&" + field).getBytes("UTF-8"));
        // The redirect target is handed to the dialog's WebViewClient as if the WebView had
        // navigated there, which is how the app learns that sign-in is done.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, form.getHeaderField("Location"));
    }

    /** Registers Sora from the settings' sign-in link; the screen then asks for an invite code. */
    static AuthActivity register() throws Exception {
        UserInfoConfigTopActivity settings = openSettings();
        settings.doSigninWLP(null);
        final AuthActivity auth = next(settings, AuthActivity.class);
        // The register button opens the login dialog that signIn then fills.
        auth.findViewById(R.id.id_register_button).performClick();
        signIn("nickname=Sora");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Registration is complete once loging_view, as the layout names it, is on screen.
                return auth.findViewById(R.id.loging_view).isShown();
            }
        });
        return auth;
    }

    @Test
    public void registerThenInviteCode() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Map<String, String> friend = new HashMap<String, String>();
        friend.put("user_id", "9");
        friend.put("invite_code", "FRIEND9");
        // User 9 with invite code FRIEND9, whom the new user will name as inviter.
        server.users.put("9", friend);
        final AuthActivity auth = register();
        String userId = new UserInfoDao(auth.database).getUserInfo().userId;
        // The user id saved locally is the key of the server's record, which holds the registered
        // nickname.
        assertEquals("Sora", server.users.get(userId).get("nickname"));

        // a wrong code is refused, the right one ends the screen
        EditText code = (EditText) auth.findViewById(R.id.id_inputcode_edittext);
        code.setText("NOSUCH");
        auth.onClickOK(null);
        // A refusal changes nothing visible, so the test waits a fixed second and idles once
        // before it checks that no invite was stored.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(server.invites.isEmpty());
        assertFalse(auth.isFinishing());
        code.setText("FRIEND9");
        auth.onClickOK(null);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return auth.isFinishing();
            }
        });
        // A successful code ends the screen with result code 13.
        assertEquals(13, shadowOf(auth).getResultCode());
        assertEquals(userId, server.invites.get(0).get("invitee"));
        // The server records the new user as invitee and user 9 as inviter.
        assertEquals("9", server.invites.get(0).get("inviter"));
    }

    @Test
    public void iconIsPickedSquaredAndSent() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AuthActivity auth = register();
        final String userId = new UserInfoDao(auth.database).getUserInfo().userId;

        // the login page asks for a file: the gallery, then the crop of the camera app
        auth.findViewById(R.id.id_register_button).performClick();
        // The register button is pressed again, so the latest dialog holds a fresh login WebView.
        WebView web = (WebView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        // The holder is an array so the anonymous callback can store the URIs it is handed.
        final Uri[][] handed = new Uri[1][];
        // The file chooser is opened directly, with no FileChooserParams.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, new ValueCallback<Uri[]>() {
            public void onReceiveValue(Uri[] value) {
                handed[0] = value;
            }
        }, null);
        // The chooser starts a gallery pick, which the test answers with an 80x60 red picture.
        Intent pick = shadowOf(auth).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The gallery provider is registered under the "media" authority before galleryPicture
        // adds a file to it.
        Robolectric.setupContentProvider(PapeEditActivityTest.Gallery.class, "media");
        Uri picked = PapeEditActivityTest.galleryPicture("me.png", 80, 60, Color.RED);
        shadowOf(auth).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = shadowOf(auth).getNextStartedActivityForResult().intent;
        // After the pick the app asks a camera crop activity to write to the EXTRA_OUTPUT URI.
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The newest gallery file is copied to that output path, as the crop activity would leave
        // it.
        Files.copy(new File(PapeEditActivityTest.Gallery.paths.get(PapeEditActivityTest.Gallery.paths.size() - 1)).toPath(), new File(output.getPath()).toPath());
        // The crop result has no data; the app reads the file at the output URI.
        shadowOf(auth).receiveResult(crop, Activity.RESULT_OK, null);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return server.icons.containsKey(userId);
            }
        });
        byte[] icon = server.icons.get(userId);
        Bitmap sent = BitmapFactory.decodeByteArray(icon, 0, icon.length);
        assertEquals(60, sent.getWidth());
        // The 80x60 picture is sent as 60x60, cut to its shorter side.
        assertEquals(60, sent.getHeight());
        // The page's chooser callback gets the crop output URI.
        assertEquals(output, handed[0][0]);
        // the page's cancel link closes it
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://platform.service.example/api/oauth/finish");
        // Handing the finish URL to the WebViewClient dismisses the login dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void inquiryIsCheckedAndSent() throws Exception {
        UserInfoConfigTopActivity settings = openSettings();
        // gotoInqueryActivity, as it is spelled, starts InqueryActivity.
        settings.gotoInqueryActivity(null);
        final InqueryActivity inquiry = next(settings, InqueryActivity.class);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // deviceInfo is filled in the background; typing waits for it.
                return inquiry.deviceInfo != null;
            }
        });
        // empty mail, then empty body: no sending
        inquiry.messageEdit.setText("It crashes");
        // A message without a mail address keeps the send button off and shows the error text.
        assertFalse(inquiry.sendButton.isEnabled());
        assertTrue(inquiry.findViewById(R.id.error_msg).isShown());
        inquiry.emailEdit.setText("a@b.example");
        // A valid address and a non-empty message turn sending on and hide the error.
        assertTrue(inquiry.sendButton.isEnabled());
        assertFalse(inquiry.findViewById(R.id.error_msg).isShown());
        inquiry.messageEdit.setText("");
        // Clearing the message turns sending off again.
        assertFalse(inquiry.sendButton.isEnabled());

        inquiry.messageEdit.setText("It crashes");
        inquiry.sendButton.performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // A successful send clears the message field.
                return inquiry.messageEdit.getText().length() == 0;
            }
        });
        assertEquals("a@b.example", server.contacts.get(0).get("mail"));
        assertEquals("It crashes", server.contacts.get(0).get("contact"));
        // The server receives the mail, the text and category "2".
        assertEquals("2", server.contacts.get(0).get("category"));
        assertEquals(settings.getString(R.string.success_send_complete), ShadowToast.getTextOfLatestToast());

        // the server refuses a blank body: the text stays for another try
        inquiry.messageEdit.setText(" ");
        inquiry.sendButton.performClick();
        // The progress dialog shows right after the click, before the reply.
        assertTrue(inquiry.progressDialog.isShowing());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !inquiry.progressDialog.isShowing();
            }
        });
        assertEquals(" ", inquiry.messageEdit.getText().toString());
        // The blank body stays in the field and the server stores no second contact.
        assertEquals(1, server.contacts.size());
    }

    @Test
    public void helpListLeadsToTheInquiryForm() throws Exception {
        UserInfoConfigTopActivity settings = openSettings();
        settings.gotoHelpMainActivity(null);
        final HelpMainActivity help = next(settings, HelpMainActivity.class);
        final LinearLayout list = (LinearLayout) help.findViewById(R.id.help_list);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Five rows, and the progress bar hidden once loading ends.
                return list.getChildCount() == 5 && help.findViewById(R.id.help_progress_bar).getVisibility() == View.GONE;
            }
        });
        // In each row, child 0 holds the heading and child 1 the question.
        assertEquals("Editing", ((TextView) ((ViewGroup) list.getChildAt(0)).getChildAt(0)).getText().toString());
        assertTrue(((TextView) ((ViewGroup) list.getChildAt(0)).getChildAt(1)).getText().toString().contains("How do I add a stamp?"));
        // The fifth row's third child is an answer whose text holds a ClickableSpan.
        TextView answer = (TextView) ((ViewGroup) list.getChildAt(4)).getChildAt(2);
        Spanned text = (Spanned) answer.getText();
        // The span's onClick is called directly with the answer view, and it opens the inquiry
        // screen.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(answer);
        next(help, InqueryActivity.class);

        failOn("/v1nonblock/help/get/list");
        settings.gotoHelpMainActivity(null);
        HelpMainActivity failed = next(settings, HelpMainActivity.class);
        waitFor(gone(failed, R.id.help_progress_bar));
        // A failed help list hides the progress bar and shows the no_network toast.
        assertEquals(settings.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noticesOpenAndStayRead() throws Exception {
        UserInfoConfigTopActivity settings = openSettings();
        settings.gotoNoticeListPage(null);
        NoticeListActivity notices = next(settings, NoticeListActivity.class);
        waitFor(gone(notices, R.id.notice_progress));
        LinearLayout list = (LinearLayout) notices.findViewById(R.id.notice_list_layout);
        // Five notices; the first has id 2 and is marked new.
        assertEquals(5, list.getChildCount());
        NotificationRelativeLayout first = (NotificationRelativeLayout) list.getChildAt(0);
        assertEquals(2, first.notificationId);
        assertTrue(first.isNew);
        assertFalse(list.getChildAt(1).isShown());
        first.performClick();
        // The row after the first notice appears only once that notice is clicked.
        assertTrue(list.getChildAt(1).isShown());

        settings.gotoNoticeListPage(null);
        NoticeListActivity again = next(settings, NoticeListActivity.class);
        waitFor(gone(again, R.id.notice_progress));
        list = (LinearLayout) again.findViewById(R.id.notice_list_layout);
        // Opening the list again shows the clicked notice as read, so its read state outlives the
        // screen.
        assertFalse(((NotificationRelativeLayout) list.getChildAt(0)).isNew);
        assertFalse(((NotificationRelativeLayout) list.getChildAt(3)).isNew);

        failOn("/v1nonblock/news/get/list");
        settings.gotoNoticeListPage(null);
        next(settings, NoticeListActivity.class);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Waits for any toast, since the failure leaves no other mark.
                return ShadowToast.shownToastCount() > 0;
            }
        });
        // The failed news list shows notice_load_error.
        assertEquals(settings.getString(R.string.notice_load_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeePageAndItsStoreLinks() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeeWebViewActivity.class);
        intent.putExtra("intentKeyNameWebViewType", 1);
        intent.putExtra("intentKeyNameHomeeIsFirst", true);
        // Built with web view type 1 and the first-visit flag set.
        HomeeWebViewActivity homee = Robolectric.buildActivity(HomeeWebViewActivity.class, intent).setup().get();
        WebView web = (WebView) homee.findViewById(R.id.homeewebview_webview);
        assertEquals("https://launcher.example/?entry=petapic", shadowOf(web).getLastLoadedUrl());
        // The page's "native" JavaScript interface reports the first-visit flag it was given.
        assertTrue(((apps.android.common.util.NativeBridge) shadowOf(web).getJavascriptInterface("native")).isHomeeFirst());
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://play.google.com/store/apps/details?id=a.b"));
        // A store details link is intercepted and reopened as a market: URI for the same id.
        assertEquals("market://details?id=a.b", shadowOf(homee).getNextStartedActivity().getDataString());
        // Other links return false, so the WebView loads them itself.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://launcher.example/next"));
    }

    @Test
    public void skipSignsInAndCloses() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        UserInfoConfigTopActivity settings = openSettings();
        settings.doSigninWLP(null);
        final AuthActivity auth = next(settings, AuthActivity.class);
        Map<String, String> me = new HashMap<String, String>();
        me.put("user_id", "9");
        // User 9 already exists on the server, so the skip path signs in without registering.
        server.users.put("9", me);
        auth.findViewById(R.id.id_skip_button).performClick();
        signIn("user_id=9");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return auth.isFinishing();
            }
        });
        // After skipping, the local user record holds the signed-in id 9.
        assertEquals("9", new UserInfoDao(auth.database).getUserInfo().userId);
    }
}

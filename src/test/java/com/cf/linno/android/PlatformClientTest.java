/*
 * Runs each API client that Linno creates against a StandInServer whose base URL is set as
 * LocaleUtil.SERVER_PROPERTY before each test and cleared after it. Calls report through a Result,
 * which records the status callback and the download progress and lets the test wait on a latch.
 * Logins report through Login, which also pumps the main looper. The tests cover news, help and
 * app info, contact mail, font and file downloads, push settings, SNS registration with signed
 * calls and token renewal, icon upload, invite codes and both login paths. Each checks what
 * arrived through the server's recorded contacts, devices, users, icons and invites.
 */
package com.cf.linno.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/** Each API call of the screens, through the client's own classes, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlatformClientTest {

    /**
     * Directory the server serves from, also read directly for the expected font bytes.
     */
    static final File DATA = new File("stubs/standin/data");

    StandInServer server;
    Application app;
    Linno linno;

    /** One StatusCallback outcome. */
    static class Result implements StatusCallback, ProgressListener {
        /**
         * A one-shot latch released by the first onStatus; it is never reset, so each Result
         * serves a single call.
         */
        final CountDownLatch done = new CountDownLatch(1);
        boolean ok;
        String api;
        Object data;
        int progress;

        @Override
        public void onStatus(boolean status, String api, Object userData) {
            // The fields are set before countDown so that a thread returning from await sees them.
            this.ok = status;
            this.api = api;
            this.data = userData;
            done.countDown();
        }

        @Override
        public void onProgress(int target, int current) {
            // Keeps only the latest current count and ignores target; after a full download it
            // equals the file's size.
            progress = current;
        }

        /**
         * Waits at most 20 seconds, failing with "no callback", and returns this so calls can be
         * chained.
         */
        Result await() throws InterruptedException {
            assertTrue("no callback", done.await(20, TimeUnit.SECONDS));
            return this;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = new StandInServer(0, DATA);
        // start() returns the base URL of the server on its chosen port; the property is set
        // before any client is created.
        System.setProperty(LocaleUtil.SERVER_PROPERTY, server.start());
        app = RuntimeEnvironment.getApplication();
        linno = Linno.getInstance("YOUR_LINNO_APP_KEY", "YOUR_LINNO_APP_SECRET", app, new DialogCallback(app));
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(LocaleUtil.SERVER_PROPERTY);
    }

    @Test
    public void newsListComesFromTheServer() throws Exception {
        Result r = new Result();
        linno.createQueryClient(r).requestNewsList();
        r.await();
        assertTrue(r.ok);
        assertEquals("nonblockNews.get", r.api);
        assertEquals("New backgrounds", new JSONObject((String) r.data).getJSONArray("news").getJSONObject(0).getString("news_title"));
    }

    @Test
    public void refusedConnectionIsReported() throws Exception {
        // With the server stopped the connection is refused, and the callback still names the API
        // but reports failure.
        server.stop();
        Result r = new Result();
        linno.createQueryClient(r).requestNewsList();
        r.await();
        assertFalse(r.ok);
        assertEquals("nonblockNews.get", r.api);
    }

    @Test
    public void helpListAndAppInfoComeFromTheServer() throws Exception {
        Result help = new Result();
        linno.createOAuthClient(help).requestHelpList();
        assertEquals("Editing", new JSONObject((String) help.await().data).getJSONArray("help").getJSONObject(0).getString("category_name"));
        Result info = new Result();
        linno.createRegistClient(info).requestOpenInfo("PETAPIC", "1.0.0");
        assertEquals("nonblockOpen.openInfo", info.await().api);
        assertEquals(2, new JSONObject((String) info.data).getInt("news_count"));
    }

    @Test
    public void contactIsKeptOrItsErrorDescribed() throws Exception {
        Result r = new Result();
        linno.createMailClient(r).sendContact("1.0.0", "42", "bug", "a@b.example", "It crashes", "");
        r.await();
        assertTrue(r.ok);
        assertEquals("nonblockContact.send", r.api);
        // The server keeps every accepted contact, so the posted fields can be read back.
        assertEquals("It crashes", server.contacts.get(0).get("contact"));
        assertEquals("a@b.example", server.contacts.get(0).get("mail"));

        Result empty = new Result();
        linno.createMailClient(empty).sendContact("1.0.0", "42", "bug", "a@b.example", "", "");
        empty.await();
        assertFalse(empty.ok);
        // An empty contact fails with the server's description as data, and nothing more is
        // stored.
        assertEquals("contact is empty", empty.data);
        assertEquals(1, server.contacts.size());
    }

    @Test
    public void fontDownloadSavesTheServerFile() throws Exception {
        File dir = new File(app.getFilesDir(), "fonts");
        Result r = new Result();
        FontApi api = linno.createNetClient(r);
        // The token is not cancelled, and r also serves as the progress listener.
        api.downloadFont("dejavu_mono_oblique.ttf", dir.getPath(), new LiApiHandler.LiCancellationToken(), r);
        r.await();
        assertTrue(r.ok);
        assertEquals("nonblockfont.download", r.api);
        File saved = new File(dir, "dejavu_mono_oblique.ttf");
        // On success the data is the path of the saved file.
        assertEquals(saved.getPath(), r.data);
        byte[] expected = Files.readAllBytes(new File(DATA, "fonts/dejavu_mono_oblique.ttf").toPath());
        assertArrayEquals(expected, Files.readAllBytes(saved.toPath()));
        assertEquals(expected.length, r.progress);

        // the same client serves the next call: a font the server lacks
        Result missing = new Result();
        // The client is reused by swapping its statusCallback; here no token or progress listener
        // is given.
        api.statusCallback = missing;
        api.downloadFont("none.ttf", dir.getPath(), null, null);
        missing.await();
        assertFalse(missing.ok);
        // A failed download leaves no file behind.
        assertFalse(new File(dir, "none.ttf").exists());
    }

    @Test
    public void canceledBackgroundDownloadReportsTheMarker() throws Exception {
        LiApiHandler.LiCancellationToken token = new LiApiHandler.LiCancellationToken();
        // Cancelled before the call, so the download ends at once with a true status and a marker
        // string as data, and no file is written.
        token.cancel();
        Result r = new Result();
        File dir = new File(app.getFilesDir(), "bg");
        linno.createLoginClient(r).downloadFile("bg_sample_01.png", dir.getPath(), token, null);
        r.await();
        assertTrue(r.ok);
        assertEquals("Linno_Download_Canceled", r.data);
        assertFalse(new File(dir, "bg_sample_01.png").exists());
    }

    @Test
    public void pushSettingIsKeptPerDevice() throws Exception {
        Result unknown = new Result();
        linno.createPinClient(unknown).getPushStatus("PETAPIC", "1.0.0", "dev-1");
        unknown.await();
        // An unknown device fails with the server's message as data.
        assertFalse(unknown.ok);
        assertEquals("device not registered", unknown.data);

        Result key = new Result();
        linno.createPinClient(key).updatePushNotificationKey("PETAPIC", "1.0.0", "dev-1", "phone", "token-1", "model", "15", "1", "1", "1");
        assertTrue(key.await().ok);
        // The server stores the token per device id, and the push setting written next is read
        // back by getPushStatus.
        assertEquals("token-1", server.devices.get("dev-1").get("device_token"));
        Result set = new Result();
        linno.createPinClient(set).updatePushSetting("PETAPIC", "1.0.0", "dev-1", "0");
        assertTrue(set.await().ok);
        Result status = new Result();
        linno.createPinClient(status).getPushStatus("PETAPIC", "1.0.0", "dev-1");
        assertEquals("0", new JSONObject((String) status.await().data).getString("pushsetting"));
    }

    /** Registers through the SNS call: request token, then the access token, synchronously. */
    HashMap<String, String> register(String snsId, String nickname) {
        HashMap<String, String> reg = linno.registerUser(snsId, "facebook", nickname, new Result());
        assertEquals("true", reg.get("result"));
        return reg;
    }

    @Test
    public void signedCallsUseTheAccessTokenAndRenewIt() throws Exception {
        HashMap<String, String> reg = register("fb-1", "Hana");
        // The first registration of an SNS id gives registtype 1 and a repeat of it gives 2.
        assertEquals("1", reg.get("registtype"));
        assertEquals("2", linno.registerUser("fb-1", "facebook", "Hana", new Result()).get("registtype"));
        Result info = new Result();
        linno.createSessionClient(info).getUserInfo("@me");
        info.await();
        assertTrue(info.ok);
        JSONObject user = new JSONObject((String) info.data);
        assertEquals("Hana", user.getString("nickname"));
        assertEquals(reg.get("userId"), user.getString("user_id"));

        // an expired access token is fetched again before the call
        String oldKey = linno.accessKey;
        // An empty expiry counts as expired, so the next call fetches a new access key first.
        linno.accessExpDate = "";
        Result again = new Result();
        linno.createSessionClient(again).getUserInfo("@me");
        assertTrue(again.await().ok);
        assertFalse(oldKey.equals(linno.accessKey));

        // a wrong secret: the server's 401 description reaches the callback
        linno.accessSecret = "wrong";
        Result bad = new Result();
        linno.createSessionClient(bad).getUserInfo("@me");
        bad.await();
        assertFalse(bad.ok);
        assertEquals("invalid signature", bad.data);

        // a refused connection, with a valid token and while renewing it
        server.stop();
        Result refused = new Result();
        linno.createSessionClient(refused).getUserInfo("@me");
        assertFalse(refused.await().ok);
        linno.accessExpDate = "";
        Result noToken = new Result();
        linno.createSessionClient(noToken).getUserInfo("@me");
        assertFalse(noToken.await().ok);
        assertEquals("users.getInfo", noToken.api);
        assertEquals("-3", noToken.data);
    }

    @Test
    public void iconUploadAndInviteCode() throws Exception {
        String inviter = register("fb-2", "Aki").get("userId");
        // The inviter's code is read from the server's user records.
        String code = server.users.get(inviter).get("invite_code");
        // Registering this user last makes its token the one the following signed calls use, which
        // is why the icon is stored under me.
        String me = register("fb-3", "Mei").get("userId");

        File icon = new File(app.getCacheDir(), "icon.jpg");
        OutputStream out = new FileOutputStream(icon);
        out.write(new byte[] { 1, 2, 3, 4 });
        out.close();
        Result upload = new Result();
        linno.createSessionClient(upload).updateUserIcon("@me", icon.getPath());
        assertTrue(upload.await().ok);
        // The server keeps the uploaded bytes per user, so the file contents can be compared
        // directly.
        assertArrayEquals(new byte[] { 1, 2, 3, 4 }, server.icons.get(me));

        Result wrong = new Result();
        linno.createTokenClient(wrong).addByInvite("NOSUCH");
        wrong.await();
        assertFalse(wrong.ok);
        assertEquals("invite code not found", wrong.data);
        Result invite = new Result();
        linno.createTokenClient(invite).addByInvite(code);
        assertTrue(invite.await().ok);
        // The server records the registered user as the invitee.
        assertEquals(me, server.invites.get(0).get("invitee"));
    }

    /** Records the outcome of a login. */
    static class Login implements LinnoAuthListener {
        /**
         * Released by onComplete, onDialogError and onError only; cancel and dismiss leave it set,
         * so a cancelled login fails in await.
         */
        final CountDownLatch done = new CountDownLatch(1);
        Bundle completed;
        LinnoError error;

        public void onComplete(Bundle values) {
            completed = values;
            done.countDown();
        }
        public void onDialogError(LinnoDialogError e) {
            done.countDown();
        }
        public void onError(LinnoError e) {
            error = e;
            done.countDown();
        }
        public void onCancel() {
        }
        public void onCancelForHelp() {
        }
        public void onDismiss() {
        }

        /** Runs the main looper, where the Facebook stand-in reports, until the login ends. */
        Login await() throws InterruptedException {
            // Up to 200 rounds of 100 ms, about 20 seconds, idling the main looper between waits;
            // a count other than 0 afterwards fails the test.
            for (int i = 0; i < 200 && !done.await(100, TimeUnit.MILLISECONDS); i++) {
                shadowOf(android.os.Looper.getMainLooper()).idle();
            }
            assertEquals(0, done.getCount());
            return this;
        }
    }

    @Test
    public void facebookLoginRegistersTheGraphUser() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Login login = new Login();
        linno.authorizeAsync(activity, login, new Result());
        login.await();
        // The SNS path registers a new user, so registtype is 1 and the server holds its nickname.
        assertEquals("1", login.completed.getString("registtype"));
        assertEquals("Facebook user", server.users.get(login.completed.getString("userId")).get("nickname"));
        assertTrue(linno.isAccessTokenValid());
    }

    /** The login dialog: its page is fetched as the WebView would, and the callback url completes the login. */
    @Test
    public void loginDialogCompletesWithAnAccessToken() throws Exception {
        // The line number is set so the login can send it, and the server stores it as user_tel.
        shadowOf(app.getSystemService(TelephonyManager.class)).setLine1Number("+819012345678");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Login login = new Login();
        linno.authorize(activity, login);
        LinnoDialog dialog = (LinnoDialog) ShadowDialog.getLatestDialog();
        WebView web = (WebView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        // The Authorization header the dialog sent with its page load is reused to fetch the same
        // page directly.
        Map<String, String> headers = shadowOf(web).getLastAdditionalHttpHeaders();

        HttpURLConnection page = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
        page.setRequestProperty("Authorization", headers.get("Authorization"));
        // The page's hidden ticket field must be posted back with the login form.
        Matcher ticket = Pattern.compile("name=\"ticket\" value=\"(\\w+)\"").matcher(new String(StandInServer.readAll(page.getInputStream()), "UTF-8"));
        assertTrue(ticket.find());
        // serverUrl maps the fixed login URL onto the server set in setUp.
        HttpURLConnection form = (HttpURLConnection) new URL(LocaleUtil.serverUrl("http://platform.service.example/api/oauth/login")).openConnection();
        // Redirects are not followed, so the Location header with the callback URL can be read.
        form.setInstanceFollowRedirects(false);
        form.setDoOutput(true);
        form.getOutputStream().write(("ticket=" + ticket.group(1) + "&nickname=Sora").getBytes("UTF-8"));
        String location = form.getHeaderField("Location");
        assertNotNull(location);

        // The redirect URL is handed to the dialog's WebViewClient as a WebView would, and
        // returning true means the client took it and completed the login.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, location));
        login.await();
        assertEquals("ok", login.completed.getString("status"));
        assertEquals("Sora", server.users.get(login.completed.getString("userId")).get("nickname"));
        assertEquals("+819012345678", server.users.get(login.completed.getString("userId")).get("user_tel"));
        assertTrue(linno.isAccessTokenValid());
    }
}

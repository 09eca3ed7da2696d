/*
 * Wraps the Facebook SDK session for login, logout, login checks, feed and photo posts, publish
 * permission requests and fetching the current user. Each action uses the active Session when
 * there is one. Otherwise it opens a session without login UI and hands the work to a
 * StatusCallback, which calls the protected post or fetch method once the session is open. Results
 * reach the caller's listener asynchronously through Request callbacks. The loggedIn flag is the
 * only state, and it is set and cleared by this class and its callbacks.
 */
package com.cf.facebook;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Session;
import com.facebook.Session.NewPermissionsRequest;
import com.facebook.model.GraphObject;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookClient {
    /**
     * Set to true by checkLoggedIn or LoginStateCallback, and cleared by a logout (LogoutCallback).
     */
    boolean loggedIn = false;

    public void login(final Activity activity, final LoginListener lis) {
        if (lis == null) {
            throw new NullPointerException(
                    "LoginListener is null! Please set LoginListener.");
        }

        // Passing true lets the SDK show its login UI. LoginCallback unregisters itself once the
        // session has opened or closed.
        Session.openActiveSession(activity, true, new LoginCallback(this, lis));
    }

    public void logout(final Activity activity, final LogoutListener lis) {
        if (lis == null) {
            throw new NullPointerException(
                    "LogoutListener is null! Please set LogoutListener.");
        }

        // The session is opened first, with login UI allowed, because LogoutCallback closes it and
        // clears its token only once it is open. A session that closes first is reported as a
        // failed logout.
        Session.openActiveSession(activity, true, new LogoutCallback(this, lis));
    }

    /**
     * Initialize Facebook session and check if logged in or not.
     *
     * @param activity
     * @return true if already logged in. false if session does not open.
     */
    public boolean checkLoggedIn(final Activity activity) {
        // Tries the active session, then one restored from the token cache. If neither exists, it
        // starts a silent open whose result only LoginStateCallback sees, so this call returns the
        // flag as it stands and a later call may return true.
        Session session = Session.getActiveSession();

        if (session == null) {
            session = Session.openActiveSessionFromCache(activity);
        }

        if (session == null) {
            Session.openActiveSession(activity, false,
                    new LoginStateCallback(this));
        } else if (session.isOpened()) {
            loggedIn = true;
        }

        return loggedIn;
    }

    public void postMessage(final Activity activity,
                            final String message, final PostListener lis) {

        if (lis == null) {
            throw new NullPointerException(
                    "PostListener is null! Please set PostListener.");
        }

        // A JSONException from building the message is printed, and the listener is never called.
        try {
            final Session session = Session.getActiveSession();
            final JSONObject jObject = new JSONObject();
            jObject.put("message", message);
            final GraphObject graphObject = GraphObject.Factory
                    .create(jObject);

            // Without an active session, the post waits for a silent open; if that open never
            // succeeds, nothing is posted and the listener hears nothing.
            if (session == null) {
                Session.openActiveSession(activity, false,
                        new FeedPostSessionCallback(this, graphObject, lis));
            } else {
                postGraphObject(session, graphObject, lis);
            }
        } catch (final JSONException e) {
            e.printStackTrace();
        }
    }

    protected void postGraphObject(final Session session,
                                   final GraphObject graphObject, final PostListener lis) {

        if (lis == null) {
            throw new NullPointerException(
                    "PostListener is null! Please set PostListener.");
        }

        // Posts asynchronously to the signed-in user's feed; FeedPostResponseCallback reports
        // success or failure based on the response's error.
        Request.newPostRequest(session, "me/feed", graphObject,
                new FeedPostResponseCallback(this, lis)).executeAsync();
    }

    public void postPhoto(final Activity activity, final String message,
                          final Bitmap bitmap, final PostListener lis) {

        if (lis == null) {
            throw new NullPointerException(
                    "PostListener is null! Please set PostListener.");
        }

        if (bitmap == null) {
            throw new NullPointerException(
                    "Bitmap is null! Please set Bitmap.");
        }

        final Session session = Session.getActiveSession();
        final Bundle bundle = new Bundle();

        // The bitmap goes under "source" and the text under "message" in the photo request's
        // parameters.
        bundle.putParcelable("source", bitmap);
        bundle.putString("message", message);

        if (session == null) {
            Session.openActiveSession(activity, false,
                    new PhotoPostSessionCallback(this, bundle, lis));
        } else {
            postPhotoBundle(session, bundle, lis);
        }
    }

    protected void postPhotoBundle(final Session session,
                                   final Bundle bundle, final PostListener lis) {

        if (lis == null) {
            throw new NullPointerException(
                    "PostListener is null! Please set PostListener.");
        }

        // Runs asynchronously; PhotoPostResponseCallback hands the response to the listener as
        // success or failure based on its error.
        Request request = new Request(Session.getActiveSession(), "me/photos",
                bundle, HttpMethod.POST,
                new PhotoPostResponseCallback(this, lis));
        request.executeAsync();
    }

    public void requestPublishPermissions(final Activity activity) {
        final Session session = Session.getActiveSession();
        if (session != null) {
            // Asks only when the active session lacks publish_actions; with no active session the
            // call does nothing.
            if (!hasPublishPermission()) {
                // No permissions, request them now
                session.requestNewPublishPermissions(new NewPermissionsRequest(
                        activity, Arrays.asList("publish_actions")));
            }
        }
    }

    protected boolean hasPublishPermission() {
        final Session session = Session.getActiveSession();
        return session != null
                && session.getPermissions().contains("publish_actions");
    }

    public void requestMe(final Activity activity, final MeListener lis) {
        final Session session = Session.getActiveSession();

        if (lis == null) {
            throw new NullPointerException(
                    "RequestMeListener is null! Please set RequestMeListener.");
        }

        // As with posting, a silent open continues through MeSessionCallback, which calls fetchMe
        // once the session is open.
        if (session == null) {
            Session.openActiveSession(activity, false,
                    new MeSessionCallback(this, lis));
        } else {
            fetchMe(session, lis);
        }
    }

    protected void fetchMe(final Session session, final MeListener lis) {
        // MeUserCallback splits the asynchronous result into onMeSucceeded with the user, or
        // onMeFailed.
        Request.executeMeRequestAsync(session, new MeUserCallback(this, lis));
    }


}

// Stand-in for Facebook's SDK 3.x Session (a sign-in service, not rebuilt): signing in grants a token
// kept on the device, and Requests carry it to the Graph stand-in.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

public class Session {

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static class NewPermissionsRequest {
		final List<String> permissions;

		public NewPermissionsRequest(Activity activity, List<String> permissions) {
			this.permissions = permissions;
		}
	}

	private static Session activeSession;

	private final SharedPreferences cache;
	private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
	private SessionState state;

	private Session(Context context) {
		cache = context.getApplicationContext().getSharedPreferences("com.facebook.session", Context.MODE_PRIVATE);
		state = getAccessToken() == null ? SessionState.CREATED : SessionState.CREATED_TOKEN_LOADED;
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	/** Opens a session only from a token kept by an earlier sign-in. */
	public static Session openActiveSessionFromCache(Context context) {
		return open(new Session(context), false, null);
	}

	/** Without a kept token, signs in when the login UI is allowed, else returns null. */
	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
		return open(new Session(activity), allowLoginUI, callback);
	}

	private static Session open(Session session, boolean allowLoginUI, StatusCallback callback) {
		if (session.state != SessionState.CREATED_TOKEN_LOADED && !allowLoginUI) {
			return null;
		}
		if (session.getAccessToken() == null) {
			session.cache.edit().putString("token", UUID.randomUUID().toString()).commit();
		}
		activeSession = session;
		if (callback != null) {
			session.callbacks.add(callback);
		}
		session.setState(SessionState.OPENED);
		return session;
	}

	/** Callbacks hear of the change on the main thread, as the SDK reports it. */
	private void setState(final SessionState newState) {
		state = newState;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				for (StatusCallback callback : new ArrayList<StatusCallback>(callbacks)) {
					callback.call(Session.this, newState, null);
				}
			}
		});
	}

	public boolean isOpened() {
		return state.isOpened();
	}

	public void removeCallback(StatusCallback callback) {
		callbacks.remove(callback);
	}

	String getAccessToken() {
		return cache.getString("token", null);
	}

	public List<String> getPermissions() {
		return new ArrayList<String>(cache.getStringSet("permissions", new HashSet<String>()));
	}

	public void requestNewPublishPermissions(NewPermissionsRequest request) {
		HashSet<String> granted = new HashSet<String>(getPermissions());
		granted.addAll(request.permissions);
		cache.edit().putStringSet("permissions", granted).commit();
	}

	public void closeAndClearTokenInformation() {
		cache.edit().clear().commit();
		setState(SessionState.CLOSED);
	}

	/** The sign-in needs no other screen here, so no result belongs to it. */
	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		return false;
	}
}

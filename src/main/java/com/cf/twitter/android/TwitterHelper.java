package com.cf.twitter.android;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.cf.linno.android.LocaleUtil;

import java.io.File;

import twitter4j.StatusUpdate;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

/**
 * Signs in to Twitter with OAuth on its web page (TwitterDialog) and posts pictures through twitter4j.
 * One instance serves the app and keeps the access token in preferences.
 */
public class TwitterHelper {

	/** The page that the sign-in redirects to; TwitterDialog watches for it. */
	static final String CALLBACK_URL = "twitterapp://connect";

	private static TwitterHelper instance;

	private Context context;
	private String consumerKey;
	private String consumerSecret;

	public static synchronized TwitterHelper getInstance() {
		if (instance == null) {
			instance = new TwitterHelper();
		}
		return instance;
	}

	public void setContext(Context context) {
		this.context = context.getApplicationContext();
	}

	public void setActivity(Activity activity) {
		setContext(activity);
	}

	/** Twitter needs only the consumer pair; the app id, name and TwitPic key serve other services. */
	public void setKeys(String appId, String appName, String consumerKey, String consumerSecret, String twitPicApiKey) {
		this.consumerKey = consumerKey;
		this.consumerSecret = consumerSecret;
	}

	public void init(String appId, String appName, String consumerKey, String consumerSecret, String twitPicApiKey) {
		setKeys(appId, appName, consumerKey, consumerSecret, twitPicApiKey);
	}

	public boolean isAuthorized() {
		return prefs().getString("access_token", null) != null;
	}

	public boolean isLoggedIn() {
		return isAuthorized();
	}

	/** Forgets the access token. */
	public void resetSession() {
		prefs().edit().clear().commit();
	}

	public void logout() {
		resetSession();
	}

	/** Gets a request token off the main thread, then shows the sign-in page. */
	public void authorize(final Activity activity, final TwitterDialogListener listener) {
		final Twitter twitter = newTwitter();
		new Thread(new Runnable() {
			public void run() {
				try {
					final RequestToken requestToken = twitter.getOAuthRequestToken(CALLBACK_URL);
					activity.runOnUiThread(new Runnable() {
						public void run() {
							new TwitterDialog(activity, TwitterHelper.this, twitter, requestToken, listener).show();
						}
					});
				} catch (TwitterException e) {
					fail(activity, listener, e);
				}
			}
		}).start();
	}

	/** Trades the verifier from the callback page for the access token, off the main thread. */
	void complete(final Activity activity, final Twitter twitter, final RequestToken requestToken,
			final String verifier, final TwitterDialogListener listener) {
		new Thread(new Runnable() {
			public void run() {
				try {
					AccessToken token = twitter.getOAuthAccessToken(requestToken, verifier);
					prefs().edit().putString("access_token", token.getToken())
							.putString("access_secret", token.getTokenSecret()).commit();
					final Bundle values = new Bundle();
					values.putString("access_token", token.getToken());
					values.putString("access_secret", token.getTokenSecret());
					values.putString("screen_name", token.getScreenName());
					activity.runOnUiThread(new Runnable() {
						public void run() {
							listener.onComplete(values);
						}
					});
				} catch (TwitterException e) {
					fail(activity, listener, e);
				}
			}
		}).start();
	}

	private void fail(Activity activity, final TwitterDialogListener listener, final TwitterException e) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				listener.onTwitterError(new TwitterError(e.getMessage()));
			}
		});
	}

	/** Posts the text with the hashtag, and the picture, as the signed-in user. */
	public void tweetImage(File image, String text, String hashtag) throws TwitterException {
		Twitter twitter = newTwitter();
		twitter.setOAuthAccessToken(new AccessToken(prefs().getString("access_token", ""),
				prefs().getString("access_secret", "")));
		twitter.updateStatus(new StatusUpdate(text + hashtag).media(image));
	}

	/** The linno.server setting points Twitter's hosts at this machine (LocaleUtil.serverUrl). */
	private Twitter newTwitter() {
		Configuration conf = new ConfigurationBuilder().build();
		Twitter twitter = new TwitterFactory(new ConfigurationBuilder()
				.setRestBaseURL(LocaleUtil.serverUrl(conf.getRestBaseURL()))
				.setOAuthRequestTokenURL(LocaleUtil.serverUrl(conf.getOAuthRequestTokenURL()))
				.setOAuthAuthorizationURL(LocaleUtil.serverUrl(conf.getOAuthAuthorizationURL()))
				.setOAuthAccessTokenURL(LocaleUtil.serverUrl(conf.getOAuthAccessTokenURL())).build()).getInstance();
		twitter.setOAuthConsumer(consumerKey, consumerSecret);
		return twitter;
	}

	private SharedPreferences prefs() {
		return context.getSharedPreferences("twitter_helper", Context.MODE_PRIVATE);
	}
}

// Stand-in for Facebook's SDK 3.x Request (a sign-in service, not rebuilt): sends Graph calls, with the
// session's token, to the stand-in server that the linno.server setting names.
package com.facebook;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Scanner;

import org.json.JSONObject;

public class Request {

	public interface Callback {
		void onCompleted(Response response);
	}

	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	private static final String BOUNDARY = "----graphstandin";

	private final Session session;
	private final String graphPath;
	private final Bundle parameters;
	private final HttpMethod httpMethod;
	private final Callback callback;

	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
		this.session = session;
		this.graphPath = graphPath;
		this.parameters = parameters;
		this.httpMethod = httpMethod;
		this.callback = callback;
	}

	public static Request newPostRequest(Session session, String graphPath, GraphObject graphObject, Callback callback) {
		Bundle parameters = new Bundle();
		JSONObject json = graphObject.getInnerJSONObject();
		for (Iterator<String> keys = json.keys(); keys.hasNext();) {
			String key = keys.next();
			parameters.putString(key, json.optString(key));
		}
		return new Request(session, graphPath, parameters, HttpMethod.POST, callback);
	}

	public static void executeMeRequestAsync(Session session, final GraphUserCallback callback) {
		new Request(session, "me", new Bundle(), HttpMethod.GET, new Callback() {
			public void onCompleted(Response response) {
				callback.onCompleted(response.getError() == null
						? (GraphUser) GraphObject.Factory.create(response.json) : null, response);
			}
		}).executeAsync();
	}

	/** Runs off the main thread and hands the response to the callback on the main thread. */
	public void executeAsync() {
		// The SDK's executeAsync returns a RequestAsyncTask; this one returns nothing and runs on
		// a bare Thread.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			public void run() {
				final Response response = execute();
				handler.post(new Runnable() {
					public void run() {
						callback.onCompleted(response);
					}
				});
			}
		}).start();
	}

	private Response execute() {
		try {
			String server = System.getProperty("linno.server", "");
			// Unlike the SDK, the host comes from the linno.server system property, falling back
			// to graph.facebook.com only when that property is unset or empty.
			String url = (server.length() == 0 ? "https://graph.facebook.com" : server) + "/" + graphPath
					+ "?access_token=" + URLEncoder.encode(session == null ? "" : session.getAccessToken(), "UTF-8");
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod(httpMethod.name());
			if (httpMethod == HttpMethod.POST) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
				OutputStream out = conn.getOutputStream();
				for (String key : parameters.keySet()) {
					Object value = parameters.get(key);
					if (value instanceof Bitmap) {
						out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + key
								+ "\"; filename=\"" + key + ".png\"\r\nContent-Type: image/png\r\n\r\n").getBytes("UTF-8"));
						ByteArrayOutputStream png = new ByteArrayOutputStream();
						((Bitmap) value).compress(Bitmap.CompressFormat.PNG, 100, png);
						png.writeTo(out);
					} else {
						out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + key
								+ "\"\r\n\r\n" + value).getBytes("UTF-8"));
					}
					out.write("\r\n".getBytes("UTF-8"));
				}
				out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
				out.close();
			}
			int status = conn.getResponseCode();
			InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
			String body = in == null ? "" : new Scanner(in, "UTF-8").useDelimiter("\\A").next();
			if (status >= 400) {
				// An HTTP status of 400 or more becomes a plain string of status and body, where
				// the SDK gives a FacebookRequestError.
				return new Response(null, status + " " + body);
			}
			return new Response(new JSONObject(body), null);
		} catch (Exception e) {
			return new Response(null, e.toString());
		}
	}
}

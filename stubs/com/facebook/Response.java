// Stand-in for Facebook's SDK 3.x Response (a sign-in service, not rebuilt): the Graph stand-in's reply.
package com.facebook;

import org.json.JSONObject;

public class Response {
	final JSONObject json;
	private final String error;

	Response(JSONObject json, String error) {
		this.json = json;
		this.error = error;
	}

	/** The error message, or null when the post or query went through. */
	public String getError() {
		return error;
	}
}

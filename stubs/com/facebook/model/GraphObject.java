// Stand-in for Facebook's SDK 3.x GraphObject (a sign-in service, not rebuilt): a JSON object.
package com.facebook.model;

import org.json.JSONObject;

public interface GraphObject {

	JSONObject getInnerJSONObject();

	final class Factory {
		public static GraphObject create(final JSONObject json) {
			return new GraphUser() {
				public JSONObject getInnerJSONObject() {
					return json;
				}
			};
		}
	}
}

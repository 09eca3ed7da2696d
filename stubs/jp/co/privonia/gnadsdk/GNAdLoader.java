// Stand-in for the ad SDK's loader, which fetches banners from the ad server (not rebuilt here): it keeps the request parameters and every load fails.
package jp.co.privonia.gnadsdk;

import android.content.Context;

class GNAdLoader {
	private final GNLogger log;
	private String appId;
	private int generation;
	private int gender;
	private String locale;
	private String location;
	private String apId;
	private String apName;
	private String geoLocation;

	GNAdLoader(GNLogger log, Context context) {
		this.log = log;
	}

	void setTerminalId(String value) {
	}

	void setAppId(String value) {
		appId = value;
	}

	String getAppId() {
		return appId;
	}

	void setGeneration(int value) {
		generation = value;
	}

	int getGeneration() {
		return generation;
	}

	void setGender(int value) {
		gender = value;
	}

	int getGender() {
		return gender;
	}

	void setLocale(String value) {
		locale = value;
	}

	String getLocale() {
		return locale;
	}

	void setLocation(String value) {
		location = value;
	}

	String getLocation() {
		return location;
	}

	void setApId(String value) {
		apId = value;
	}

	String getApId() {
		return apId;
	}

	void setApName(String value) {
		apName = value;
	}

	String getApName() {
		return apName;
	}

	void setUa(String value) {
	}

	void setLan(String value) {
	}

	void setCarrier(String value) {
	}

	void setModelName(String value) {
	}

	void setAdTagRequestURL(int idf) {
	}

	/** Returns whether the location changed, so that the next request carries it. */
	boolean setGeoLocation(String lat, String lon) {
		String value = lat + "," + lon;
		boolean changed = !value.equals(geoLocation);
		geoLocation = value;
		return changed;
	}

	/** There is no ad server to ask: the load fails. */
	void load(GNAdLoadListener listener) {
		log.debug("GNAdLoader", "no ad server: load failed.");
		listener.loadFailed();
	}
}

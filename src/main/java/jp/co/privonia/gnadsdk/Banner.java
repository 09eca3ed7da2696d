package jp.co.privonia.gnadsdk;

/**
 * One ad as the ad server hands it: its HTML, timings and how its link opens.
 */
class Banner {
	String html;
	int cycle;
	int period;
	boolean detectable;
	GNBrowserType browserType;
}

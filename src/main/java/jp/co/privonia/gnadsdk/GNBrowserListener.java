package jp.co.privonia.gnadsdk;

/**
 * Opens the page that a tapped banner links to.
 */
interface GNBrowserListener {
	void onShowWebPage(GNBrowserType adType, String url);
}

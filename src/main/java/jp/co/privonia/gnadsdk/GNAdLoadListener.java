package jp.co.privonia.gnadsdk;

import java.util.ArrayList;

/**
 * Told by GNAdLoader how an ad request ended.
 */
interface GNAdLoadListener {
	void loadFinished(ArrayList<Banner> bannerData);

	void loadFailed();
}

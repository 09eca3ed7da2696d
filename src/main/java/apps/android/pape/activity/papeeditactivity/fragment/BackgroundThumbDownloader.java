package apps.android.pape.activity.papeeditactivity.fragment;

import apps.android.common.util.BackgroundInfo;
import apps.android.pape.dao.BackgroundTableDao;

import com.cf.linno.android.StatusCallback;

import java.util.ArrayList;

/**
 * Stores where the thumbnail of a background from the server list was downloaded, so that the
 * background shows in the list.
 */
class BackgroundThumbDownloader implements StatusCallback {
	final BackgroundTableDao backgroundStore;

	final BackgroundInfo background;

	BackgroundThumbDownloader(BackgroundTableDao backgroundStore, BackgroundInfo background) {
		this.backgroundStore = backgroundStore;
		this.background = background;
	}

	@Override
	public void onStatus(boolean success, String what, Object path) {
		if (success && !"Linno_Download_Canceled".equals(path)) {
			background.localThumbFilePath = (String) path;
			ArrayList<BackgroundInfo> list = new ArrayList<BackgroundInfo>();
			list.add(background);
			backgroundStore.updateThumbPaths(list);
		}
	}
}

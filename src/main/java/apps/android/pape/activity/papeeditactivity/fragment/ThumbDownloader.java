package apps.android.pape.activity.papeeditactivity.fragment;

import apps.android.common.util.BackgroundInfo;
import apps.android.common.util.FontInfo;
import apps.android.pape.dao.BackgroundTableDao;
import apps.android.pape.dao.FontTableDao;

import com.cf.linno.android.StatusCallback;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Stores where the thumbnail of a background, or the sample image of a font, from the server list
 * was downloaded, so that it shows in its list.
 */
class ThumbDownloader implements StatusCallback {
	BackgroundTableDao backgroundStore;

	BackgroundInfo background;

	FontTableDao fontStore;

	FontInfo font;

	ThumbDownloader(BackgroundTableDao backgroundStore, BackgroundInfo background) {
		this.backgroundStore = backgroundStore;
		this.background = background;
	}

	ThumbDownloader(FontTableDao fontStore, FontInfo font) {
		this.fontStore = fontStore;
		this.font = font;
	}

	@Override
	public void onStatus(boolean success, String what, Object path) {
		if (success && !"Linno_Download_Canceled".equals(path)) {
			if (background != null) {
				background.localThumbFilePath = (String) path;
				backgroundStore.updateThumbPaths(new ArrayList<BackgroundInfo>(Arrays.asList(background)));
			} else {
				font.sampleImgPath = (String) path;
				fontStore.updateSampleImagePaths(new ArrayList<FontInfo>(Arrays.asList(font)));
			}
		}
	}
}

/*
 * Acts as the download callback for one list item. Each constructor fills one DAO and item pair
 * and leaves the other two null. onStatus writes the received local path into that item and saves
 * it through the matching DAO. Failed or canceled downloads store nothing.
 */
package apps.android.pape.activity.papeeditactivity.fragment;

import apps.android.common.util.BackgroundInfo;
import apps.android.common.util.FontInfo;
import apps.android.common.util.TemplateInfo;
import apps.android.pape.dao.BackgroundTableDao;
import apps.android.pape.dao.FontTableDao;
import apps.android.pape.dao.TemplateTableDao;

import com.cf.linno.android.StatusCallback;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Stores where the thumbnail of a background or template, or the sample image of a font, from the
 * server list was downloaded, so that it shows in its list.
 */
class ThumbDownloader implements StatusCallback {
	BackgroundTableDao backgroundStore;

	BackgroundInfo background;

	FontTableDao fontStore;

	FontInfo font;

	TemplateTableDao templateStore;

	TemplateInfo template;

	ThumbDownloader(BackgroundTableDao backgroundStore, BackgroundInfo background) {
		this.backgroundStore = backgroundStore;
		this.background = background;
	}

	ThumbDownloader(FontTableDao fontStore, FontInfo font) {
		this.fontStore = fontStore;
		this.font = font;
	}

	ThumbDownloader(TemplateTableDao templateStore, TemplateInfo template) {
		this.templateStore = templateStore;
		this.template = template;
	}

	@Override
	public void onStatus(boolean success, String what, Object path) {
		// The cancel marker arrives in place of a path, so it is checked before the path is cast
		// and stored.
		if (success && !"Linno_Download_Canceled".equals(path)) {
			// Background is tested first, then font; a downloader built with a template has both
			// null and falls to the last branch.
			if (background != null) {
				background.localThumbFilePath = (String) path;
				// The DAO update takes a list, so the single item is wrapped in a one-element
				// ArrayList.
				backgroundStore.updateThumbPaths(new ArrayList<BackgroundInfo>(Arrays.asList(background)));
			} else if (font != null) {
				font.sampleImgPath = (String) path;
				fontStore.updateSampleImagePaths(new ArrayList<FontInfo>(Arrays.asList(font)));
			} else {
				template.localThumbFilePath = (String) path;
				templateStore.updateThumbPaths(new ArrayList<TemplateInfo>(Arrays.asList(template)));
			}
		}
	}
}

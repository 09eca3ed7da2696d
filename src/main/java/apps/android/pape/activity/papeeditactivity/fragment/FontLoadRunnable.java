/*
 * Loads the downloaded font file into the text-edit fragment and applies it to the edit field. If
 * the file cannot be read, sans-serif is used instead. In both cases the progress dialog is closed
 * and the busy lock is released.
 */
package apps.android.pape.activity.papeeditactivity.fragment;

import android.graphics.Typeface;

import apps.android.pape.activity.PapeEditActivity;

import java.io.File;

class FontLoadRunnable implements Runnable {
	final FontDownloadListener owner;
	final String path;
	final PapeEditActivity activity;

	FontLoadRunnable(FontDownloadListener fontDownloadListener, String fontFilePath, PapeEditActivity papeEditActivity) {
		owner = fontDownloadListener;
		path = fontFilePath;
		activity = papeEditActivity;
	}

	@Override
	public void run() {
		// Load font
		try {
			owner.fragment.typeface = Typeface.createFromFile(path);
		} catch (Exception e) {
			owner.fragment.typeface = Typeface.SANS_SERIF;
			e.printStackTrace();
		}
		File f = new File(path);
		owner.fragment.fontName = f.getName();
		owner.fragment.editText.setTypeface(owner.fragment.typeface, Typeface.NORMAL);

		activity.dismissProgress();
		activity.unlockBusy();
	}
}

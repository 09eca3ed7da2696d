/*
 * Runs the filter definition asset copy on its own thread, off the caller's thread.
 */
package apps.android.pape.drawpicture;

import android.content.Context;

final class AssetCopyThread extends Thread {
	final Context context;

	AssetCopyThread(final Context _context) {
		super();
		this.context = _context;
	}

	@Override
	public void run() {
		FilterEffects.copyAssets(this.context);
	}
}

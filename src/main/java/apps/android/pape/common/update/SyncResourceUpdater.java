package apps.android.pape.common.update;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.concurrent.TimeUnit;

/**
 * The same update, returning only when the three lists are stored (or after a minute), for callers
 * that close the DB afterwards.
 */
public class SyncResourceUpdater extends AsyncResourceUpdater {

	public SyncResourceUpdater(Context context, SQLiteDatabase db) {
		super(context, db);
	}

	@Override
	public void updateAll(boolean force) {
		super.updateAll(force);
		try {
			done.await(60, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
		}
	}
}

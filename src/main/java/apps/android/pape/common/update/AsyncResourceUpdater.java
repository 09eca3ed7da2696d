/*
 * Requests the background, template and font lists through three clients of the same library, and
 * each client answers into onStatus. Each answer is parsed and saved through its DAO; on success
 * its data version is stored, so the next request asks only for newer data. The latch counts the
 * three answers, and when it reaches zero the combined result goes to onUpdateResult.
 * onUpdateResult records the update time only if all three succeeded.
 */
package apps.android.pape.common.update;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import apps.android.common.util.BackgroundList;
import apps.android.common.util.FontList;
import apps.android.common.util.TemplateCatalog;
import apps.android.pape.common.ResourceUpdateChecker;
import apps.android.pape.dao.BackgroundTableDao;
import apps.android.pape.dao.FontTableDao;
import apps.android.pape.dao.TemplateTableDao;

import com.cf.linno.android.Linno;
import com.cf.linno.android.StatusCallback;

import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the background, template and font lists from the platform server and stores them in the
 * DB. The answers come back on the client's threads.
 */
public class AsyncResourceUpdater extends ResourceUpdateChecker implements StatusCallback {

	protected final Context context;
	protected final SQLiteDatabase db;
	/**
	 * One count for each list request made in updateAll.
	 */
	protected final CountDownLatch done = new CountDownLatch(3);
	private boolean succeeded = true;

	public AsyncResourceUpdater(Context context, SQLiteDatabase db) {
		this.context = context.getApplicationContext();
		this.db = db;
	}

	/**
	 * Updates after an app update, or when the last update is older than the update interval.
	 */
	public void startUpdate(boolean needsUpdate) {
		// With no stored time, last is 0, so the elapsed time is the whole current clock value.
		long last = context.getSharedPreferences("resourceupdate", Context.MODE_PRIVATE).getLong("update_time", 0);
		if (needsUpdate || System.currentTimeMillis() - last > updateIntervalMillis) {
			updateAll(needsUpdate);
		}
	}

	/**
	 * Asks for the three lists: whole when forced, else what is newer than the stored data versions.
	 */
	public void updateAll(boolean force) {
		Linno linno = Linno.getInstance("YOUR_LINNO_APP_KEY", "YOUR_LINNO_APP_SECRET", context, null);
		// Forcing sends "0"; a list that was never saved also sends "0", since dataVersion
		// defaults to 0.
		linno.createLoginClient(this).requestManualList(force ? "0" : dataVersion("getbackgroundlist"));
		linno.createUserClient(this).requestTemplateList(force ? "0" : dataVersion("gettemplatelist"));
		linno.createNetClient(this).requestManualList(force ? "0" : dataVersion("getfontlist"));
	}

	private String dataVersion(String listName) {
		return String.valueOf(context.getSharedPreferences(listName, Context.MODE_PRIVATE).getInt("current_data_ver_tmp", 0));
	}

	private void saveDataVersion(String listName, int version) {
		context.getSharedPreferences(listName, Context.MODE_PRIVATE).edit().putInt("current_data_ver_tmp", version).commit();
	}

	public void onStatus(boolean result, String api, Object data) {
		try {
			if (result && "nonblockbackground.getpetabackgroundmanuallist".equals(api)) {
				BackgroundList list = new BackgroundList((String) data, db, false);
				// A return of 0 from the DAO is taken as success; any other value fails this list
				// and skips the version save.
				result = new BackgroundTableDao(db).saveBackgrounds(list.getItems()) == 0;
				if (result) {
					saveDataVersion("getbackgroundlist", list.getDataVersion());
				}
			} else if (result && "nonblocktemplate.getpetatemplatemanuallist".equals(api)) {
				TemplateCatalog list = new TemplateCatalog((String) data, db, false);
				result = new TemplateTableDao(db).saveTemplates(list.getTemplates()) == 0;
				if (result) {
					// The template version is read from the raw JSON's current_data_ver field
					// rather than from the parsed catalog.
					saveDataVersion("gettemplatelist", new JSONObject((String) data).getInt("current_data_ver"));
				}
			} else if (result && "nonblockfont.getpetafontmanuallist".equals(api)) {
				FontList list = new FontList((String) data);
				result = new FontTableDao(db).saveFontList(list.getFonts()) == 0;
				if (result) {
					saveDataVersion("getfontlist", list.getVersion());
				}
			}
		} catch (JSONException e) {
			result = false;
		}
		// Answers can arrive on different threads, so the shared flag and the latch are read and
		// changed under this lock. Every call counts down once, whatever the api.
		synchronized (this) {
			succeeded &= result;
			done.countDown();
			if (done.getCount() == 0) {
				onUpdateResult(succeeded);
			}
		}
	}

	/**
	 * A complete update is not asked for again until the next app update or interval.
	 */
	@Override
	public void onUpdateResult(boolean results) {
		// After a failure nothing is stored, so the next startUpdate still sees the old update
		// time.
		if (results) {
			context.getSharedPreferences("resourceupdate", Context.MODE_PRIVATE).edit()
					.putInt("update_app_version", getVersionCode(context))
					.putLong("update_time", System.currentTimeMillis()).commit();
		}
	}
}

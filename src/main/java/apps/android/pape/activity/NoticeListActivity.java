/*
 * Lists notices fetched through a query client and lets the user expand them. onCreate sends a
 * page-view tracking event when the device language is Japanese, sets NoticeResponseListener as
 * the client's callback, creates NoticeSetter and starts RefreshNoticeRunnable on a new thread.
 * The writable database used to record read notices is opened in onStart and closed in onStop, so
 * it is usable only while the activity is started.
 */
package apps.android.pape.activity;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import apps.android.pape.R;
import apps.android.pape.common.PapeDbHelper;
import apps.android.pape.model.PhotoEditInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NoticeListActivity extends PapeCommonActivity {

	private com.cf.linno.android.StatusCallback connection;
	com.cf.linno.android.NewsApi noticeData;
	SQLiteDatabase database;

	private final int maxItems = 100;
	private final Runnable loadTask = new RefreshNoticeRunnable(this);
	NoticeSetter noticeAdapter;
	List<PhotoEditInfo> notices;
	List<Integer> readIds = new ArrayList<Integer>();
	private final List<Integer> selectedIds = new ArrayList<Integer>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		boolean isJapanese = com.cf.linno.android.LocaleUtil.getLanguage(this.getApplicationContext()).equals("ja");
		if (isJapanese) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("pagetype", "information");
			trackYahooEvent(this, "YOUR_TRACKING_ID", params);
		}

		setContentView(R.layout.notice_list);

		TextView titleView = (TextView) findViewById(R.id.titleText);
		titleView.setText(R.string.notice_searchresult);

		connection = new NoticeResponseListener(this);
		noticeData = linnoClient.createQueryClient(connection);
		noticeAdapter = new NoticeSetter(this);

		new Thread(loadTask).start();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onStart() {
		super.onStart();
		logFlurryEvent("PLInfo");

		// Opened on each start, tagged with this class name, and matched by the close in onStop.
		database = PapeDbHelper.getInstance(this).openWritableDatabase(NoticeListActivity.class.toString());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onStop() {
		super.onStop();
		database.close();
	}


	public void backPage(View view) {
		finish();
	}

	public Handler messageHandler = new NoticeToastHandler(this);

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void runMenuAction(int item) {
		Intent intent = new Intent();
		// Item 1 just closes this screen, and item 3 returns to MainActivity and clears the
		// activities above it; any other item does nothing.
		if (item == 1) {
			finish();
		}
		if (item == 3) {
			intent.setClass(getApplicationContext(), MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			startActivity(intent);
			finish();
		}
	}

}

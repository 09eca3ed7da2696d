/*
 * Schedules release notifications with AlarmManager from an IntentService worker thread.
 * processIntent records startup data and, unless local push is paused, calls scheduleAlarms on
 * boot or when the saved checked version is lower than the current version name. scheduleAlarms
 * takes release indexes 0 to 4 whose thumbnails are not yet in the database, picks a time for
 * each, and registers an RTC_WAKEUP broadcast to AlarmReceiver carrying the index. Three static
 * lists remember the last schedule so cancelAlarms and rescheduleAlarms can stop and restore it in
 * the same process. saveThumbnailsToDb is shared with AlarmReceiver.
 */
package apps.android.pape.localpush;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.util.Pair;

import apps.android.pape.common.PapeDbHelper;
import apps.android.pape.dao.BackgroundTableDao;
import apps.android.pape.dao.TemplateTableDao;
import apps.android.pape.localpush.LocalPushUtils.ThumbnailType;

import com.cf.linno.android.LocaleUtil;

import java.io.FileNotFoundException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 「位相解放」の通知をスケジュールするサービスです。
 */
public class LocalPushScheduleService extends CommonIntentService {

    /**
     * Parallel lists: entry i of each describes the same alarm. They live only in memory, so a new
     * process starts with them empty; cancel and reschedule clear pendingAlarms but keep the times
     * and indexes.
     */
    private static List<PendingIntent> pendingAlarms = new ArrayList<PendingIntent>();
    private static List<Long> scheduledTimes = new ArrayList<Long>();
    private static List<Integer> scheduledIndexes = new ArrayList<Integer>();

    @Override
    protected void processIntent(Intent intent) {

    	PushEventTracker.reportEvent(this, "start service");
    	Log.d("local push" , "start service");

    	PushPreferences preferences = new PushPreferences(this);
		preferences.recordFirstStartup();

        String action = intent.getAction();
		if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {

        	if (preferences.shouldPauseLocalPush(false)){
        		Log.d("local push" , "not schedule localpush.Push Notification is Disalbed");
        		PushEventTracker.reportEvent(this , "not schedule localpush.Push Notification is Disalbed");
        	} else {
    			long baseTime;
        		baseTime = preferences.getFirstInstalledDatetime();
        		scheduleAlarms(baseTime , true);
        		// The checked version is saved only after scheduling, so later starts of the same
        		// version skip the version branch.
        		preferences.saveCheckedVersion();
        	}

        } else if (preferences.getCheckedVersion() < Integer.parseInt( LocaleUtil.getVersionName(this).replace("." , "")) ) {
        	// Runs for any other action, including power-connected, only when the checked version
        	// is lower; version name "1.2.3" is compared as 123.
        	long baseTime = preferences.getFirstInstalledDatetime();

        	preferences.recordFirsttimeStartup();
        	preferences.recordCurrentVersion();
        	preferences.recordScheduledVersionStartup();

        	preferences.recordStartupDay();

        	if (preferences.shouldPauseLocalPush(false)){
        		Log.d("local push" , "not schedule localpush.Push Notification is Disalbed");
        		PushEventTracker.reportEvent(this , "not schedule localpush.Push Notification is Disalbed");
        	} else {
        		scheduleAlarms(baseTime , false);
        		preferences.saveCheckedVersion();

        	}

        }
    }

    /**
     * 位相解放パーソナル通知の準備処理をする
     * @param con
     * @param intentAction
     */
    public static void registerLocalPush(Context con , String intentAction) {

        Intent it = new Intent(con, LocalPushScheduleService.class);
        it.setAction(intentAction);

    	Log.d("local push" , "start register LocalPush");
    	PushEventTracker.reportEvent(con , "start register LocalPush");

        startCommonService(con, it);

    }

    /**
     * リリーススケジュールに基づいて、未登録の位相解放のアラームを登録する。
     * DBを取得しているため、なるべくUIスレッドで動かないことが好ましい。
     * @param baseTime
     */
    private void scheduleAlarms(long baseTime , boolean onBootComplete) {
    	Log.d("local push" , "in schedule method");

        long currentTime = System.currentTimeMillis();
        // スケジュールする件数を指定
        int targetDays = 5;
        List<Pair<Long, Integer>> timeList = new ArrayList<Pair<Long, Integer>>();

        try {
        	if (onBootComplete){
        		PushEventTracker.reportEvent(this , "onBootComplete");
        	}

        	for (int i = 0 ; i < targetDays ; i++){

            	// Already-stored releases are skipped. The catch blocks sit outside the loop, so
            	// an exception for one index stops the loop, but times gathered for earlier
            	// indexes are still scheduled below.
            	if (saveThumbnailsToDb(this , i)){
            		continue;
            	}

                Calendar c = Calendar.getInstance();
				// Index 0 fires 24 hours from now at the same time of day.
				if ( i == 0 ) {
                    // １つ目は1日後。
					c.setTimeInMillis(currentTime);
                	c.add(Calendar.DAY_OF_MONTH, 1);

				} else if (i == 4) {
					// Index 4 uses the next hour outside the quiet periods.
					c.setTimeInMillis( nextNotificationTime(currentTime) );

				} else {

					c.setTimeInMillis(currentTime);

					// Calendar numbers Sunday as 1, so day 4 is Wednesday: from a Friday (6), i=1
					// adds 7+4-6 = 5 days to next Wednesday, and i=2 adds 12 days, the Wednesday
					// after that, at 18:00 to 18:29.
					c.add(Calendar.DAY_OF_MONTH, (i * 7) + 4 - c.get(Calendar.DAY_OF_WEEK));
					// 時刻は18時台にする
					c.set(Calendar.HOUR_OF_DAY, 18);
	                // 分は0～29分の間でランダムに指定
	                c.set(Calendar.MINUTE, new Random().nextInt(30));
	                c.set(Calendar.SECOND, 0);
	                c.set(Calendar.MILLISECOND, 0);

             	}

				// スケジュール時刻をセットする
				long scheduledTime = c.getTimeInMillis();
				timeList.add(new Pair<Long, Integer>(scheduledTime, i));

        	}

		} catch (FileNotFoundException e) {
	    	// FileNotFoundExceptionが発生した場合は、動く必要がない。
			e.printStackTrace();
			PushEventTracker.reportEvent(this , "file not found : " + e.getMessage());

		} catch (JSONException e) {
	    	// JSONExceptionが発生した場合は、動く必要がない。
			e.printStackTrace();
			PushEventTracker.reportEvent(this , "Json parser exception : " + e.getMessage());

		}



        AlarmManager am = (AlarmManager)getSystemService(ALARM_SERVICE);
        long scheduledTime;

		// Rebuilt from scratch; alarms for the same index are replaced anyway, because the index
		// is the request code and FLAG_CANCEL_CURRENT is set.
		pendingAlarms.clear();
		scheduledTimes.clear();
		scheduledIndexes.clear();

        for (int i = 0; i < timeList.size(); i++) {

			//スケジュールする時刻
        	Pair<Long , Integer> time = timeList.get(i);
        	scheduledTime = time.first;

        	Log.d("local push" , "add schedule");
        	PushEventTracker.reportEvent(this , "add schedule");

			// アラート時に呼び出すIntentを用意する
			Intent intent = new Intent(this, AlarmReceiver.class);
			intent.setAction("com.privinex.petapic.intent.action.notify");

			// アラームにどのリリーススケジュールが対応しているか数字で渡す
			intent.putExtra("com.privinex.petapic.intent.extra.scheduled_release_index", (Serializable) time.second);

			// Using the release index as request code gives each index its own PendingIntent,
			// distinct from the others.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(
			        this, time.second , intent,
			        PendingIntent.FLAG_CANCEL_CURRENT);

			am.set(AlarmManager.RTC_WAKEUP, scheduledTime, pendingIntent);

            pendingAlarms.add(pendingIntent);
            scheduledTimes.add(scheduledTime);
            scheduledIndexes.add(time.second);

        }
    	Log.d("local push" , "finish schedule");
        PushEventTracker.reportEvent(this , "finish schedule");

    }

    /**
     * 指定時刻から1時間ずつ進め、0:00～8:05および22:00～翌日8:05の間を外れた時刻を返す。
     * @param time
     * @return 通知時刻
     */
	private long nextNotificationTime(long time) {

		// Steps forward one hour at least once, repeating while the result lies in 00:00 to 08:05
		// of the start day or 22:00 to 08:05 of the next day, and keeps the original minutes.
		// Example: 14:10 gives 15:10; 23:30 steps through 00:30 to 07:30 and returns 08:30 the
		// next day; 08:04 gives 09:04.
		Calendar currentTime = Calendar.getInstance();
		currentTime.setTimeInMillis(time);

		Calendar todayStart = Calendar.getInstance();
		todayStart.setTimeInMillis(currentTime.getTimeInMillis());
		todayStart.set(Calendar.HOUR_OF_DAY, 0);
		todayStart.set(Calendar.MINUTE, 0);
		todayStart.set(Calendar.SECOND, 0);
		todayStart.set(Calendar.MILLISECOND, 0);

		Calendar start = Calendar.getInstance();
		start.setTimeInMillis( todayStart.getTimeInMillis() );
		start.add(Calendar.HOUR_OF_DAY, 8);
		start.add(Calendar.MINUTE, 5);

		Calendar stop = Calendar.getInstance();
		stop.setTimeInMillis( todayStart.getTimeInMillis() );
		stop.add(Calendar.HOUR_OF_DAY, 22);

		// 翌日の8:05
		Calendar tomorrow_start =  Calendar.getInstance();
		tomorrow_start.setTimeInMillis( start.getTimeInMillis());
		tomorrow_start.add(Calendar.DAY_OF_MONTH ,  1);

		// 1時間進めた時刻が通知しない時間帯に入っている間は繰り返す
		do {
			currentTime.add(Calendar.HOUR_OF_DAY ,  1);
		} while (( (todayStart.getTimeInMillis() <= currentTime.getTimeInMillis()) && (currentTime.getTimeInMillis() <= start.getTimeInMillis()))
			|| ( (stop.getTimeInMillis() <= currentTime.getTimeInMillis()) && (currentTime.getTimeInMillis() <= tomorrow_start.getTimeInMillis()))
			);

		return currentTime.getTimeInMillis() ;
	}

	/**
	 * 指定されたContextからAlarmManagerのインスタンスを取得して、生成したアラームについてstopする。
	 * @param context
	 */
	public static void cancelAlarms(Context context) {

		// Acts only when not yet paused: sets the pause flag, then cancels each remembered alarm
		// in AlarmManager and the PendingIntent itself. Times and indexes stay for
		// rescheduleAlarms; with no remembered alarms only the flag changes.
		PushPreferences preferences = new PushPreferences(context);

		if (preferences.shouldPauseLocalPush(false)){
			// 既に通知を一時停止しているのであれば、何もしない
		} else {
			// 一時停止Flgをon
			preferences.setShouldPauseLocalPush(true);

			if (pendingAlarms != null && pendingAlarms.size() > 0 ){

				AlarmManager am = (AlarmManager)context.getSystemService(ALARM_SERVICE);

				for (int i = 0; i < pendingAlarms.size(); i++) {
					am.cancel(pendingAlarms.get(i));
					pendingAlarms.get(i).cancel();
				}

			}
			pendingAlarms.clear();
		}

	}

	/**
	 * 通知の一時停止を解除し、現在時刻より後のアラームを再度scheduleする。
	 * @param context
	 */
	public static void rescheduleAlarms(Context context) {
    	// Acts only when paused: clears the flag and re-registers remembered alarms whose time is
    	// still in the future with the same action, extra and request code as scheduleAlarms; an
    	// alarm whose time has passed is dropped.
    	PushPreferences preferences = new PushPreferences(context);
    	if (preferences.shouldPauseLocalPush(false)){
    		preferences.setShouldPauseLocalPush(false);

    		pendingAlarms.clear();

    		if (scheduledTimes != null && scheduledTimes.size() > 0 ){
    			AlarmManager am = (AlarmManager)context.getSystemService(ALARM_SERVICE);

    			long currentTime = System.currentTimeMillis();

    			for (int i = 0; i < scheduledTimes.size(); i++) {

    				if (scheduledTimes.get(i) > currentTime){
    					Intent intent = new Intent(context, AlarmReceiver.class);
    					intent.setAction("com.privinex.petapic.intent.action.notify");

    					// アラームにどのリリーススケジュールが対応しているか数字で渡す
    					intent.putExtra("com.privinex.petapic.intent.extra.scheduled_release_index", (int) scheduledIndexes.get(i));

    					PendingIntent pendingIntent = PendingIntent.getBroadcast( context,  scheduledIndexes.get(i) , intent, PendingIntent.FLAG_CANCEL_CURRENT);
    					am.set(AlarmManager.RTC_WAKEUP, scheduledTimes.get(i), pendingIntent);

    					pendingAlarms.add(pendingIntent);
    				}

    			}

    		}

    	}

	}

	/**
	 * Context、位相解放を一意に特定するインデックス、位相解放に含まれるサムネイルタイプを指定して、対象のテクスチャ名を取得する。
	 * 同期処理にて、JSONファイルを読み出す。通常はUIスレッドを占有する処理のため、別スレッドで実行することを推奨する。
	 * @param context
	 * @param type
	 * @param msgReleaseIndex
	 * @return
	 * @throws FileNotFoundException
	 * @throws JSONException
	 */
	private static String getThumbnailName(Context context , ThumbnailType type , int msgReleaseIndex) throws FileNotFoundException , JSONException {

		// An empty path or unreadable asset both raise FileNotFoundException naming the release
		// index, which callers treat as nothing to schedule.
		String bkThumbPath = LocalPushUtils.getThumbnailPath(msgReleaseIndex, type );
    	//位相解放のJsonファイルのパスを取得

    	if (bkThumbPath.length() == 0) {
    		Log.e("local push" , "failed to get phase release json file path");
    		throw new FileNotFoundException("not found phase release json file path. release index is " + String.valueOf(msgReleaseIndex));
    	}

    	String bkThumbJason = LocalPushUtils.readAssetText(context, bkThumbPath);

    	if (bkThumbJason == null) {
    		Log.e("local push" , "failed to get phase release json string");
    		throw new FileNotFoundException("not found phase release json string. release index is " + String.valueOf(msgReleaseIndex));
    	}

    	String json_array_name = null;

        if (ThumbnailType.BACKGROUND_THUMBNAIL == type ) {
        	json_array_name = "backgrounds";
        } else if (ThumbnailType.TEMPLATE_THUMBNAIL == type ) {
        	json_array_name = "templates";
        }

    	JSONObject bkThumbNailObj = new JSONObject(bkThumbJason);
    	JSONArray items = bkThumbNailObj.getJSONArray(json_array_name);
    	// Only the first element's name is used; an empty array makes getJSONObject(0) throw
    	// JSONException.
    	return items.getJSONObject(0).getString("name");

	}

	/**
	 * 位相解放のインデックスが示すJSONファイルで指定されている背景・テンプレートのサムネイルが
	 * DBに登録されているか確認する。DBを開けない場合は1秒待って3回まで再試行する。
	 * 同期処理のため、UIスレッドで行わない。
	 * @param context
	 * @param msgreleaseindex
	 * @return 両方とも登録済みの場合はtrue
	 * @throws FileNotFoundException
	 * @throws JSONException
	 */
	public static boolean saveThumbnailsToDb(Context context , int msgreleaseindex) throws FileNotFoundException, JSONException {

		// Both default to true, so if all three attempts fail with SQLException the release counts
		// as already stored.
		boolean backgroundExisted = true;
		boolean templateExisted = true;

    	//////////////////////////////////////////////////////
    	//現行DBに保存されている背景・テンプレートをチェックする//
    	//////////////////////////////////////////////////////
    	for (int i = 0 ; i < 3 ; i++) {
    		SQLiteDatabase db = null;
    		try {
    	        Log.d("local push" , "start db operation");
    			PapeDbHelper dbHelper = PapeDbHelper.getInstance(context);
    			db = dbHelper.openWritableDatabase(LocalPushScheduleService.class.toString());

                BackgroundTableDao dao = new BackgroundTableDao(db);
                String name = getThumbnailName(context , ThumbnailType.BACKGROUND_THUMBNAIL , msgreleaseindex);

                PushEventTracker.logEvent("background item name:"+ name);

                backgroundExisted = dao.existsByName(name);

                TemplateTableDao tplDao = new TemplateTableDao(db);
                String tplname = getThumbnailName(context , ThumbnailType.TEMPLATE_THUMBNAIL , msgreleaseindex);
                PushEventTracker.logEvent("template item name:"+ tplname);

                templateExisted = tplDao.existsByName(tplname);

    	        Log.d("local push" , "finish db operation");

	    		// One successful pass ends the retries; a file or JSON exception leaves the loop
	    		// and the method, after finally closes the database.
	    		break;
    		} catch (SQLException e1) {
    	        try {
    	        	Log.d("local push" , "failed to open database wait 1 seconds");
					// Only SQLException is retried, after a one-second pause, up to three attempts
					// in all.
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
	    	} finally {
	    		if (db != null) {
	    			db.close();
	    		}
	    	}
    	}

    	// True only when the background and template names both exist in the database.
    	return (backgroundExisted && templateExisted);
    }
}

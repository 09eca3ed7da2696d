/*
 * Handles broadcasts that either restart scheduling or deliver one scheduled release.
 * Boot-completed and power-connected actions go to LocalPushScheduleService.registerLocalPush. Any
 * other action reads the release index extra and asks saveThumbnailsToDb whether its thumbnails
 * are already stored. If they are not, prepareThumbnails loads the background and template
 * thumbnail JSON from assets into the database, and showReleaseNotification posts the
 * notification. A partial wake lock is held from receipt to the end of each branch.
 */
package apps.android.pape.localpush;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import apps.android.common.util.BackgroundList;
import apps.android.common.util.TemplateCatalog;
import apps.android.pape.common.PapeDbHelper;
import apps.android.pape.dao.BackgroundTableDao;
import apps.android.pape.dao.TemplateTableDao;
import apps.android.pape.dao.newmark.PushPrefs;

import com.privinex.petapic.DummyActivity;
import com.privinex.petapic.R;

import java.io.FileNotFoundException;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;

/**
 * 「位相解放」の通知を行うレシーバです。
 */
public class AlarmReceiver extends BroadcastReceiver {
    private static String logTag = "Alarm Receiver";

    /**
     * Static, so each broadcast overwrites it with a freshly created lock before acquiring it;
     * each branch of onReceive releases the lock it acquired.
     */
    private static PowerManager.WakeLock wakeLock = null;

    /*
     * (非 Javadoc)
     * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        Log.d(logTag, "received alarm");

    	// 必要なwakelockを取得する
    	PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
        // A partial wake lock keeps the CPU running, with the screen allowed off, while the
        // database and notification work below runs synchronously inside onReceive.
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "apps.android.pape.localpush.AlarmReceiver.wakelock");
        wakeLock.acquire();

        String action = intent.getAction();
        // Both system events only restart scheduling; no notification is posted for them. The
        // intent is expected to carry an action, since equals is called on it.
        if (action.equals(Intent.ACTION_BOOT_COMPLETED) || action.equals( Intent.ACTION_POWER_CONNECTED )) {

        	LocalPushScheduleService.registerLocalPush(context , action);
        	wakeLock.release();

        } else {
        	// An alarm without this extra yields -1, and that value still reaches
        	// saveThumbnailsToDb before the -1 check that follows.
        	int releaseIndex = intent.getIntExtra("com.privinex.petapic.intent.extra.scheduled_release_index" , -1);

        	// 既に登録済み、またはエラーの場合は何もしない
        	boolean alreadyReleased;
    		try {
    			// True when the background and template named in this release's JSON both already
    			// exist in the database; a missing asset or unparsable JSON is treated the same
    			// way, so nothing is shown.
    			alreadyReleased = LocalPushScheduleService.saveThumbnailsToDb(context, releaseIndex);
    		} catch (FileNotFoundException e) {
    			e.printStackTrace();
    			alreadyReleased = true;
    		} catch (JSONException e) {
    			e.printStackTrace();
    			alreadyReleased = true;
    		}

        	// Example: index 2 with absent thumbnails is logged, stored by prepareThumbnails, and
        	// notified only if that returned true; an index already stored only logs.
        	if (releaseIndex != -1 && ! alreadyReleased) {
        		Log.d(logTag , "got release index:" + releaseIndex);
        		boolean success = AlarmReceiver.prepareThumbnails(context, releaseIndex);

				if (success) {
					AlarmReceiver.showReleaseNotification(context, releaseIndex);
				}

				wakeLock.release();
        	} else {
        		Log.d(logTag , "got release index:" + releaseIndex + " nothing todo.");
        		wakeLock.release();
        	}

        }

    }

    /**
     * 位相解放の背景・テンプレートのサムネイルをDBに登録する。
     * @param context
     * @param msgReleaseIndex
     * @return 登録できた場合はtrue
     */
    public static boolean prepareThumbnails(Context context, int msgReleaseIndex) {
    	// Starts true and becomes false as soon as either asset text is missing; the database is
    	// closed on all three paths.
    	boolean prepared = true;

    	String bgRelativePath = LocalPushUtils.getThumbnailPath(msgReleaseIndex, LocalPushUtils.ThumbnailType.BACKGROUND_THUMBNAIL);
        String bgThumbJason = LocalPushUtils.readAssetText(context, bgRelativePath);

        PapeDbHelper dbHelper = PapeDbHelper.getInstance(context);
        SQLiteDatabase db = dbHelper.openWritableDatabase(AlarmReceiver.class.toString());

        if ( bgThumbJason != null ) {
        	BackgroundList bgList = new BackgroundList(bgThumbJason, db, true);

	    	String tplRelativePath = LocalPushUtils.getThumbnailPath(msgReleaseIndex, LocalPushUtils.ThumbnailType.TEMPLATE_THUMBNAIL);
	        String tplThumbJason = LocalPushUtils.readAssetText(context, tplRelativePath);
	        if ( tplThumbJason != null ) {
	        	TemplateCatalog tpls = new TemplateCatalog(tplThumbJason, db, true);

	        	// The release index is reset, and both DAOs save, only after both asset texts were
	        	// read.
	        	LocalPushUtils.resetReleaseIndex(context);

	            BackgroundTableDao bgTableDao = new BackgroundTableDao(db);
	        	TemplateTableDao tplTableDao = new TemplateTableDao(db);

	        	bgTableDao.saveBackgrounds(bgList.getItems());
	        	tplTableDao.saveTemplates(tpls.getTemplates());

	        	db.close();

	        } else {
	        	prepared = false;
	        	Log.e(logTag, "failed to load PhaseRelease Template thumbnail.");
	        	db.close();
	        }

        } else {
        	prepared = false;
        	Log.e(logTag, "failed to load PhaseRelease Background thumbnail.");
        	db.close();
        }

        return prepared;
    }

    private static void showReleaseNotification(Context context, int msgReleaseIndex)  {

    	LocalPushItem docItem = LocalPushUtils.getReleaseItem(msgReleaseIndex);

        Log.d(logTag , "got release item:");

		Intent resultIntent = new Intent(context, DummyActivity.class);

		resultIntent.putExtra("com.privinex.petapic.intent.extra.scheduled_release_index", msgReleaseIndex);
		resultIntent.putExtra("fromlocal", true);

		// The request code and the notification id use the same resource id, so a new release
		// replaces the previous notification, and FLAG_CANCEL_CURRENT replaces an earlier
		// PendingIntent so its extras carry the new index.
		PendingIntent pintent = PendingIntent.getActivity(context,R.string.release_notification_id,resultIntent,PendingIntent.FLAG_CANCEL_CURRENT);

		String releaseMessage = docItem.getTitle(context);
        Log.d(logTag , "got release message:");

		NotificationManager notMgr = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        Log.d(logTag , "notify local push");

		//通知に表示するタイトルとメッセージ
		String appName = context.getString(R.string.app_name);

		// プッシュリストに記録
		// 位相解放
		PushPrefs prefs = new PushPrefs(context);
		// The latest local push is also stored in PushPrefs as category, message and thumbnail,
		// separately from the system notification.
		prefs.setCheckLocal(true);
		prefs.setCategoryLocal( appName );
		prefs.setMessageLocal(releaseMessage);
		prefs.setThumbLocal(docItem.getIconResId() );

		NotificationCompat.Builder notBuilder = new NotificationCompat.Builder(context);

		notBuilder.setContentIntent(pintent);

		if (Build.VERSION.SDK_INT >= 11) {
			notBuilder.setTicker(releaseMessage);
		} else {
			// Below API 11 the ticker is cut to 70 characters, or 50 for Japanese, Chinese, Korean
			// and Spanish; the test is strict, so a 50-character Japanese message becomes those 50
			// characters plus " .." while 49 characters pass whole.
			int maxMessageLength = 70;

			String lang = Locale.getDefault().getLanguage().toLowerCase();

			if("ja".equals(lang) || "zh".equals(lang) || "ko".equals(lang) || "es".equals(lang) ) {
				maxMessageLength = 50;
			}

			if ( maxMessageLength > releaseMessage.length() ) {
				notBuilder.setTicker(releaseMessage);
			} else {
				notBuilder.setTicker(releaseMessage.substring(0 , maxMessageLength) +" .." );
			}

		}

		// Below API 16 a custom RemoteViews layout forms the notification body; from 16 the
		// big-picture style is used instead.
		if (Build.VERSION.SDK_INT < 16) { // JB未満(リッチ)通知(2.3-4.0)
				RemoteViews rv = new RemoteViews(context.getPackageName(),
				        R.layout.notification_pape_pape);

				Bitmap bitmap = decodeSampledBitmap( context, docItem.getIconResId(), 184 );

				// The decoded icon bitmap is shown only on API 11 to 15; below 11, or when
				// decoding returned null, the status icon resource fills the thumbnail slot.
				if (Build.VERSION.SDK_INT >= 11) {
					if( bitmap != null ) {
						rv.setImageViewBitmap(R.id.imgViewNpPiceThum , bitmap );
						rv.setImageViewResource(R.id.imgViewNpStatusIcon, R.drawable.ic_stat_peta);
					} else {
						rv.setImageViewResource(R.id.imgViewNpPiceThum , R.drawable.ic_stat_peta);
					}
				} else {
					rv.setImageViewResource(R.id.imgViewNpPiceThum , R.drawable.ic_stat_peta);
				}

				rv.setTextViewText(R.id.txNpAppname, appName);

				// The body text limit is 80 characters, or 40 for the same four languages,
				// truncated the same way as the ticker.
				int maxMessageLength2 = 80;

				String lang = Locale.getDefault().getLanguage().toLowerCase();

				if("ja".equals(lang) || "zh".equals(lang) || "ko".equals(lang) || "es".equals(lang) ) {
					maxMessageLength2 = 40;
				}

				if ( maxMessageLength2 > releaseMessage.length() ) {
					rv.setTextViewText(R.id.txNpMessage, releaseMessage);
				} else {
					rv.setTextViewText(R.id.txNpMessage, releaseMessage.substring(0 , maxMessageLength2) + " .." );
				}

				String pattern = "%1$TH:%1$TM";
				rv.setTextViewText(R.id.txNpTimestamp, String.format(pattern, Calendar.getInstance()) );

				notBuilder.setContent(rv);

		} else {
			NotificationCompat.BigPictureStyle notBigPictureStyle = new NotificationCompat.BigPictureStyle();

			notBigPictureStyle.bigPicture(
					BitmapFactory.decodeResource(context.getResources(), docItem.getImageResId()) );
			notBigPictureStyle.setBigContentTitle(appName);
			notBigPictureStyle.setSummaryText(releaseMessage);

			notBuilder.setStyle(notBigPictureStyle);

			//JB（ヘッドアップ通知）
			notBuilder.setPriority(Integer.MAX_VALUE);
		}

		notBuilder.setSmallIcon(R.drawable.ic_stat_peta);

		//タイトルと概要メッセージ
		notBuilder.setContentTitle(appName);
		notBuilder.setContentText(releaseMessage);
		notBuilder.setWhen(System.currentTimeMillis());

		//ライトのみ既定値を使う
		notBuilder.setDefaults(Notification.DEFAULT_LIGHTS);

		//complete when touch
		notBuilder.setAutoCancel(true);

		//通知を表示
		notMgr.notify(R.string.release_notification_id, notBuilder.build());

    	return;
    }

	/**
	 * Decodes the resource twice: first only its bounds to read the width, then the pixels with a
	 * sample size that brings the width down toward sampleWidth.
	 */
	private static Bitmap decodeSampledBitmap(Context context, int resId, int sampleWidth) {
        final BitmapFactory.Options options = new BitmapFactory.Options();

        options.inJustDecodeBounds = true;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        BitmapFactory.decodeResource(context.getResources(), resId , options);

        final int width = options.outWidth;
        // Integer division truncates: a 552-pixel-wide image with sampleWidth 184 gives 3, which
        // the decoder may round down to a power of two; images narrower than 184 give 0, decoded
        // at full size.
        int sampleSize = (int) ((double) width / sampleWidth);

        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;

        return BitmapFactory.decodeResource(context.getResources(), resId , options);
	}

}

/*
 * Turns an incoming push intent into a status-bar notification, driven by its "message" extra in
 * the form "id,text". The id can be replaced by an over-version message for id 10, and it selects
 * the category title and the activity class that the tap intent names. Before posting,
 * handleMessage runs a resource update on the writable database and saves the id, category, text
 * and icon path to PushPrefs. It then downloads an optional icon into the cache directory and
 * decodes it subsampled, and fetches an optional expanded image. With an expanded image it builds
 * a big-picture notification, otherwise a custom layout, and posts it under one fixed id.
 */
package com.privinex.petapic;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import apps.android.pape.common.PapeDbHelper;
import apps.android.pape.common.update.AsyncResourceUpdater;
import apps.android.pape.common.update.SyncResourceUpdater;
import apps.android.pape.dao.newmark.PushPrefs;

import com.cf.linno.android.LocaleUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.Locale;

/**
 * プッシュ通知処理
 */
public class PushNotifier {

    /**
     * 通知メッセージを表示する
     * @param context
     * @param intent
     */
    public void handleMessage(Context context, Intent intent) {

        // Prefs are written further down with the values that are finally chosen, so later readers
        // see the same id, category and text that the notification shows.
        PushPrefs prefs = new PushPrefs(context);
        // Tap intent, filled in by the switch below: it targets DummyActivity and names the
        // activity to open in the "kickclass" extra.
        Intent message = new Intent();

        // 渡されたメッセージを取得
        String push_message = intent.getExtras().getString("message");
        // A message with no comma can't hold both an id and a text, so nothing is shown.
        if (null == push_message || push_message.indexOf(",") < 0) {
            return;
        }
        // アラーム表示処理
        String[] sets = push_message.split(",");
        // Only the first two comma-separated fields are used: "1,Hi, there" splits into
        // ["1","Hi"," there"] and the text becomes "Hi".
        if (sets.length <=1 || !isNumeric(sets[0])) {
            return;
        }

        int add_notify_id = Integer.parseInt(sets[0]);
        String add_notify_message = sets[1];

        // Id 10 may be swapped for the "over_version_message" pair when the running app is newer
        // than "version_under".
        if(add_notify_id == 10){
            String version_under = intent.getExtras().getString("version_under");
            if(version_under != null){
                // 現在のアプリバージョン
                int current_app_version = Integer.parseInt(LocaleUtil.getAppVersion(context).replace(".",""));
                // The app version is compared as a number with its dots removed, for example
                // "1.2.3" gives 123, so a version_under of "120" selects the over-version message.
                if(Integer.parseInt(version_under)< current_app_version) {
                    // バージョンoverの通知を取得
                    String o_v_message = intent.getExtras().getString("over_version_message");
                    if (o_v_message != null && o_v_message.indexOf(",") >= 0) {
                        String[] o_v_message_arr = o_v_message.split(",");
                        // The replacement needs the same "id,text" shape as the main message; if
                        // it lacks it, id 10 and its text are kept.
                        if (o_v_message_arr.length > 1 && isNumeric(o_v_message_arr[0])) {
                            add_notify_id = Integer.parseInt(o_v_message_arr[0]);
                            add_notify_message = o_v_message_arr[1];
                        };
                    }
                }
            }
        }

        String notice_category = null;
        // Ids 1 and 0 share the general notice title and open SplashActivity and MainActivity
        // respectively, while 10 uses the version-up title and opens MainActivity; any other id
        // leaves the category null and the intent without a target class.
        switch (add_notify_id) {
            case 1: {
                notice_category = context.getString(R.string.push_notice);
                message.setClass(context, DummyActivity.class);
                message.putExtra("kickclass", "apps.android.pape.activity.SplashActivity");
                break;
            }

            case 0: {
                notice_category = context.getString(R.string.push_notice);
                message.setClass(context, DummyActivity.class);
                message.putExtra("kickclass", "apps.android.pape.activity.MainActivity");
                break;
            }
            case 10: {
                notice_category = context.getString(R.string.push_version_up_notice);
                message.setClass(context, DummyActivity.class);
                message.putExtra("kickclass", "apps.android.pape.activity.MainActivity");
                break;
            }
        }

        // 更新チェック
        PapeDbHelper dbHelper = PapeDbHelper.getInstance(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // On Ice Cream Sandwich and later the update runs on this thread, with the database
        // reference count raised for its length and lowered afterwards; older versions hand it to
        // the asynchronous updater.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            db.acquireReference();
            SyncResourceUpdater updater = new SyncResourceUpdater(context, db);
            updater.updateAll(true);
            db.releaseReference();
        } else {
            AsyncResourceUpdater updater = new AsyncResourceUpdater(context, db);
            updater.updateAll(true);
        }
        // 保存処理
        prefs.setCheck(true);
        prefs.setId(add_notify_id);
        prefs.setCategory(notice_category);
        prefs.setMessage(add_notify_message);
        // The icon path is cleared first and is set again below only when the icon download
        // succeeds.
        prefs.setNotifyIcon("");

        message.putExtra("fromlocal", false);
        // The request code equals the notification id used in notify, so each push reuses the same
        // pending intent slot.
        PendingIntent contentIntent = PendingIntent.getActivity(
                context, R.string.pap_push_notice, message, Intent.FLAG_ACTIVITY_NEW_TASK);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setContentIntent(contentIntent);


        // Below Honeycomb the ticker is shortened to 70 characters, or 50 for Japanese, Chinese,
        // Korean or Spanish locales.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            builder.setTicker(add_notify_message);
        } else {
            //3.0 with tickerTextの文言を制御する
            int message_number = 70;
            String ticker;

            Locale language_locale = Locale.getDefault();
            String language = language_locale.getLanguage().toLowerCase();
            if ("ja".equals(language)
                    || "zh".equals(language)
                    || "ko".equals(language)
                    || "es".equals(language)) {
                message_number = 50;
            }

            // Worked example with the limit 70: a 60-character text is used whole, while a 70- or
            // 75-character text becomes its first 70 characters plus " ..".
            if (message_number > add_notify_message.length()) {
                ticker = add_notify_message;
            } else {
                ticker = add_notify_message.substring(0, message_number) + " ..";
            }
            builder.setTicker(ticker);
        }

        String big_img_path = null;
        if (intent.getExtras().containsKey("icn_img")){
            big_img_path = intent.getExtras().getString("icn_img");
        }

        Bitmap notice_picture = null;
        // The icon name from the "icn_img" extra is appended to the static notification path and
        // sent through the server URL helper before it is downloaded.
        if (!TextUtils.isEmpty(big_img_path)) {
            //サンプル:icn_img.png
            String URL = com.cf.linno.android.LocaleUtil.serverUrl("https://static.platform.example/static/notif/android/peta/" + big_img_path);

            String save_path = context.getCacheDir().getAbsolutePath() + "/push/";
            // Every push writes the same cache file name, so a newer icon overwrites the previous
            // one.
            String tmp_file_name = "icn_img.png";
            if (downloadFile(URL, save_path, tmp_file_name)) {
                prefs.setNotifyIcon(save_path + tmp_file_name);
                // The icon is decoded with a target width of 184; only the width drives the
                // subsampling because a height of 0 is passed.
                notice_picture = loadScaledBitmap(context, save_path, tmp_file_name, 184);
            }
        }


        // The expanded image is only fetched on Jelly Bean and later; it stays null if the extra
        // is missing or empty, or if the download fails.
        Bitmap notice_expand_picture = null;
        //画像付き通知 Android 4.1以上担保
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (intent.getExtras().containsKey("expand_img")){
                String expand_img = intent.getExtras().getString("expand_img");

                if (!TextUtils.isEmpty(expand_img)) {
                    String URL = com.cf.linno.android.LocaleUtil.serverUrl("https://static.platform.example/static/notif/android/peta/" + expand_img);

                    //通知用の画像のダウンロード
                    Bitmap bit = downloadBitmap(URL);
                    notice_expand_picture = bit;
                }
            }
        }

        // 画像付きが存在しない、Android 4.0以下なら以下の対応
        if (notice_expand_picture == null) {
            // レイアウトの設定の設定
            RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.push_view);

            //Android 3.0以上担保
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && notice_picture != null) {
                //アイコン画像
                contentView.setImageViewBitmap(R.id.push_icon, notice_picture);
                // With a downloaded icon, the app icon moves to the second image view; otherwise
                // it fills the main icon view.
                contentView.setImageViewResource(R.id.push_lp, R.drawable.app_icon);
            } else {
                //3.0未満、またはアイコン画像なし
                contentView.setImageViewResource(R.id.push_icon, R.drawable.app_icon);
            }

            //タイトル テロップの表示
            contentView.setTextViewText(R.id.push_title, notice_category);

            //通知の文面
            int message_number = 80;
            String content;
            Locale language_locale = Locale.getDefault();
            String language = language_locale.getLanguage().toLowerCase();
            if ("ja".equals(language)
                    || "zh".equals(language)
                    || "ko".equals(language)
                    || "es".equals(language)) {
                message_number = 40;
            }

            // The same truncation rule as the ticker, with a limit of 80, or 40 for the four
            // listed languages: an 85-character English text becomes 80 characters plus " ..".
            if (message_number > add_notify_message.length()) {
                content = add_notify_message;
            } else {
                content = add_notify_message.substring(0, message_number) + " ..";
            }

            contentView.setTextViewText(R.id.push_content, content);

            //CurrentTime時刻の表示
            String temp = String.format("%1$TH:%1$TM", Calendar.getInstance());
            // The format shows the current hour and minute, 24-hour and zero-padded, for example
            // "09:05".
            contentView.setTextViewText(R.id.push_time, temp);

            builder.setContent(contentView);
        } else {
            // The expanded view shows the category as its title and the full, untruncated message
            // as its summary.
            NotificationCompat.BigPictureStyle bbd = new NotificationCompat.BigPictureStyle();
            bbd.bigPicture(notice_expand_picture);
            bbd.setBigContentTitle(notice_category);
            bbd.setSummaryText(add_notify_message);
            builder.setStyle(bbd);
            builder.setPriority(Integer.MAX_VALUE);
        }

        // These settings apply to both the custom-layout and the big-picture branch.
        builder.setSmallIcon(R.drawable.app_icon);
        builder.setContentTitle(notice_category);
        builder.setContentText(add_notify_message);
        builder.setWhen(System.currentTimeMillis());
        builder.setDefaults(Notification.DEFAULT_LIGHTS);
        builder.setAutoCancel(true);

        // 通知を配信
        NotificationManager nm = (NotificationManager) context.getSystemService( Context.NOTIFICATION_SERVICE );
        // Every push posts under the same id, so a new notification replaces the one already shown
        // instead of stacking.
        nm.notify(R.string.pap_push_notice, builder.build());
    }

    /**
     * 数値チェック
     * @param str
     * @return
     */
    private boolean isNumeric(String str) {
        // Accepts any text that Integer.parseInt can read, such as "12" or "-3"; "1.5" or ""
        // return false.
        try {
            int result = Integer.parseInt(str);
        } catch(NumberFormatException e) {
            return false;
        }
        return true;
    }

    /**
     * ビットマップを取得
     * @param url
     * @return
     */
    private Bitmap downloadBitmap(String url) {
        // Returns null when the connection, the stream or the decode fails, including when memory
        // runs out, so callers fall back to the layout without an expanded image.
        InputStream mInputStream = null;
        Bitmap bmp = null;

        try {
            URL mURL = new URL(url);
            HttpURLConnection hc = (HttpURLConnection) mURL.openConnection();
            hc.setDoInput(true);
            hc.connect();

            mInputStream = hc.getInputStream();

            bmp = BitmapFactory.decodeStream(mInputStream);

        } catch (OutOfMemoryError oome) {
        } catch (Exception e) {
        } finally {
            if (mInputStream != null) {
                try {
                    mInputStream.close();
                } catch (IOException ioe) {
                }
            }
        }
        // BitmapFactory also gives null for data it can't decode, which takes the same fallback
        // path.
        return bmp;
    }

    /**
     * ファイルをダウンロード
     * @param url
     * @param saveDir
     * @param saveFileName
     * @return
     */
    private boolean downloadFile(String url, String saveDir, String saveFileName) {

        // Downloads url into saveDir/saveFileName and returns true only if the copy and both
        // closes succeed.
        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        // クローズに失敗した場合も失敗扱い
        boolean closed = true;

        // The remote stream is opened before the directory is checked, so an unreachable URL fails
        // before any directory is created.
        try {
            URL mURL = new URL(url);
            in = new BufferedInputStream(mURL.openStream());

            if (directoryExists(saveDir) == false) {
                createParentDirs(saveDir);
            }

            // A trailing slash is added so the directory and file name join correctly: "/a/push"
            // becomes "/a/push/".
            if (saveDir.lastIndexOf("/") != saveDir.length() -1) {
                saveDir += "/";
            }

            // The file name must contain a dot that isn't its first character: "icn_img.png"
            // passes, while ".png" and "png" are rejected.
            if (saveFileName.lastIndexOf(".") < 0 || saveFileName.lastIndexOf(".") == 0) {
                throw new Exception("file name is unavailable");
            }

            File outputFile = new File(saveDir + saveFileName);

            byte data[] = new byte[4096];
            int count;

            out = new BufferedOutputStream(new FileOutputStream(outputFile));

            // Copies in 4096-byte chunks until read returns -1 at end of stream.
            while ((count = in.read(data)) > 0) {
                out.write(data, 0, count);
            }

            out.flush();

        } catch (Exception ex) {
            // Any failure removes the partial file and reports false; the finally block still
            // closes both streams.
            deleteRecursively(new File(saveDir + saveFileName));
            return false;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                // A failed close also discards the file, because its contents may be incomplete.
                deleteRecursively(new File(saveDir + saveFileName));
                closed = false;
            }
        }

        return closed;
    }

    /**
     * ディレクトリが存在するかチェック
     * @param path
     * @return
     */
    private boolean directoryExists(String path) {
        File dir = new File(path);
        return dir.exists() && dir.isDirectory();
    }

    /**
     * ディレクトリ作成
     * @param pathname
     */
    private void createParentDirs(String pathname) {
        // Creates each level of an absolute path in turn: "/a/b/push/" loses its leading slash,
        // splits into ["a","b","push"] (the trailing empty piece is dropped), and "/a", "/a/b" and
        // "/a/b/push" are created where missing.
        pathname = (pathname.indexOf("/") == 0) ? pathname.substring(1) : pathname;
        String[] array = pathname.split("/");
        String path = "";

        for (String dir : array) {
            if (array != null && array.length > 0) {
                path += "/" + dir;
                createDir(path);
            }
        }
    }


    /**
     * mkdir makes one level only, which is why the callers walk the path from the root down.
     */
    private void createDir(String path) {
        if (directoryExists(path) == false) {
            new File(path).mkdir();
        }
    }


    /**
     * 画像ファイルを再帰的に削除
     * @param file
     * @return
     */
    private boolean deleteRecursively(File file) {

        // Children are deleted depth-first and the walk stops at the first one that can't be
        // removed; the result is whether this file itself was deleted, which is false for a path
        // that doesn't exist.
        if (file.isDirectory()) {
            for (String fileName : file.list()) {
                if (!deleteRecursively(new File(file, fileName))) {
                    return false;
                }
            }
        }

        return file.delete();
    }

    /**
     * 画像ファイルを読み込み
     * @param saveDir
     * @param saveFileName
     * @return
     */
    private Bitmap loadScaledBitmap(Context context, String saveDir, String saveFileName, int canvasWidth) {
        return decodeScaledBitmap(saveDir, saveFileName, context, canvasWidth, 0);
    }

    /**
     * リサイズ
     * @param saveDir
     * @param saveFileName
     * @param context
     * @param canvasWidth
     * @param canvasHeight
     * @return
     */
    private Bitmap decodeScaledBitmap(String saveDir, String saveFileName, Context context, int canvasWidth, int canvasHeight) {

        // Decodes in two passes: the first reads only the image size, the second decodes pixels
        // subsampled to roughly the canvas size.
        Bitmap cacheBitmap = null;
        BufferedInputStream in = null;

        try {

            if (saveDir.lastIndexOf("/") != saveDir.length() -1) {
                saveDir += "/";
            }

            in = new BufferedInputStream(new FileInputStream(new File(saveDir + saveFileName)));

            BitmapFactory.Options options = new BitmapFactory.Options();
            // With this flag the first decode fills outWidth and outHeight without allocating
            // pixels.
            options.inJustDecodeBounds = true;
            options.inPurgeable = true;
            options.inInputShareable = true;
            options.inPreferredConfig = Bitmap.Config.RGB_565;

            BitmapFactory.decodeStream(in, null, options);

            int resizeRatio = 0;

            if (canvasHeight == 0) {
                // With the width alone the ratio is truncated: a 512-pixel-wide image and a canvas
                // of 184 give 2, so it decodes at about 256 pixels wide; images narrower than the
                // canvas give 0, which BitmapFactory treats as 1.
                resizeRatio = (int)((double) options.outWidth / canvasWidth);
            } else {
                // When a height is given, each dimension is divided and incremented and the larger
                // result wins: 400x300 into 184x184 gives max(3, 2) = 3.
                resizeRatio =
                        Math.max(options.outWidth / canvasWidth + 1,
                                options.outHeight / canvasHeight + 1);
            }

            options.inJustDecodeBounds = false;
            options.inSampleSize = resizeRatio;

            // The first decode has consumed the stream, so the file is reopened for the pixel
            // pass.
            in.close();
            in = new BufferedInputStream(new FileInputStream(new File(saveDir + saveFileName)));
            cacheBitmap = BitmapFactory.decodeStream(in, null, options);

        } catch (IOException e) {
            // A read failure deletes the cached file and the method returns null.
            deleteRecursively(new File(saveDir + saveFileName));
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                deleteRecursively(new File(saveDir + saveFileName));
            }
        }
        return cacheBitmap;
    }



}

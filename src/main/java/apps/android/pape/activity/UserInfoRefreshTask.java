package apps.android.pape.activity;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import apps.android.pape.application.PapeApplication;
import apps.android.pape.common.PapeDbHelper;
import apps.android.pape.dao.UserBasicInfoDao;

import com.cf.linno.android.LocaleUtil;

/**
 * Reads, off the UI thread, what the settings top shows: the profile icon that AuthActivity
 * stored, and whether the server names a newer version ("checkversion", compared as MainActivity
 * does). Hands both to UserInfoHandler as what 0.
 */
class UserInfoRefreshTask implements Runnable {

    final UserInfoConfigTopActivity activity;

    UserInfoRefreshTask(final UserInfoConfigTopActivity activity) {
        this.activity = activity;
    }

    public void run() {
        SQLiteDatabase db = PapeDbHelper.getInstance(activity).openWritableDatabase(UserInfoConfigTopActivity.class.toString());
        String imageId = new UserBasicInfoDao(db, (PapeApplication) activity.getApplication()).getUserBasicInfo().get("user_image_file_id");
        db.close();
        Bitmap icon = null;
        if (imageId != null && imageId.length() > 0) {
            icon = MediaStore.Images.Thumbnails.getThumbnail(activity.getContentResolver(), Long.parseLong(imageId),
                    MediaStore.Images.Thumbnails.MINI_KIND, null);
        }
        String current = LocaleUtil.getAppVersion(activity);
        String latest = activity.getSharedPreferences("checkversion", Context.MODE_PRIVATE).getString("latest_version", current);
        boolean newer = false;
        try {
            newer = Integer.parseInt(latest.replace(".", "")) > Integer.parseInt(current.replace(".", ""));
        } catch (NumberFormatException e) {
        }
        activity.handler.obtainMessage(0, newer ? 1 : 0, 0, icon).sendToTarget();
    }
}

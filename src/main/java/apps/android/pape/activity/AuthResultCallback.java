/*
 * Receives the sign-in outcome for AuthActivity. On success it records the returned user id in the
 * database and posts message 1 to the activity's handler. Error, cancel and help-cancel each post
 * 0. Dismissal posts nothing.
 */
package apps.android.pape.activity;

import android.content.ContentValues;
import android.os.Bundle;

import apps.android.pape.application.PapeApplication;
import apps.android.pape.dao.UserBasicInfoDao;

import com.cf.linno.android.LinnoAuthListener;
import com.cf.linno.android.LinnoDialogError;
import com.cf.linno.android.LinnoError;

/**
 * Outcome of the sign-in: stores the user id (userL, which UserInfoDao reads, and the basic
 * info) and shows the login view (AuthHandler 1); any failure only hides the loading view (0).
 */
class AuthResultCallback implements LinnoAuthListener {

    final AuthActivity activity;

    AuthResultCallback(final AuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Bundle values) {
        String userId = values.getString("userId");
        ContentValues row = new ContentValues();
        row.put("user_id", userId);
        // Deleting every userL row before the insert leaves that table holding one row, the newest
        // user id.
        activity.database.delete("userL", null, null);
        activity.database.insert("userL", null, row);
        // The same id is also written through UserBasicInfoDao, so both stores agree before the
        // handler moves on.
        new UserBasicInfoDao(activity.database, (PapeApplication) activity.getApplication()).setUserId(userId);
        activity.handler.sendEmptyMessage(1);
    }

    @Override
    public void onDialogError(LinnoDialogError e) {
        activity.handler.sendEmptyMessage(0);
    }

    @Override
    public void onError(LinnoError e) {
        activity.handler.sendEmptyMessage(0);
    }

    @Override
    public void onCancel() {
        activity.handler.sendEmptyMessage(0);
    }

    @Override
    public void onCancelForHelp() {
        activity.handler.sendEmptyMessage(0);
    }

    @Override
    public void onDismiss() {
    }
}

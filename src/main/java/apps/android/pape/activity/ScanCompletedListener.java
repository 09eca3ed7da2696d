/*
 * Handles the media scanner's completion for a scanned image. It looks up the image's MediaStore
 * _ID from the returned URI and stores it through UserBasicInfoDao on the AuthActivity's database.
 * The listener closes that database on each return path, so the activity must keep the database
 * open until this callback arrives.
 */
package apps.android.pape.activity;

import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import apps.android.pape.application.PapeApplication;
import apps.android.pape.dao.UserBasicInfoDao;

/** スキャン完了時のリスナ。DBに接続して更新する。 */
class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {

    /** 親アクティビティ. */
    final AuthActivity authActivity;

    ScanCompletedListener(final AuthActivity activity) {
        authActivity = activity;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onScanCompleted(String path, Uri uri) {
        if (uri == null) {
            authActivity.database.close();
            return;
        }
        // 登録したイメージのIDをデータベースに格納
        final Cursor cursor =
                authActivity.getContentResolver().query(uri, new String[] {
                    MediaStore.Images.ImageColumns._ID
                }, null, null, null);
        if (cursor == null) {
            authActivity.database.close();
            return;
        }
        final long selectedId;
        try {
            // A null URI, a null cursor or an empty result returns without storing an id. The
            // finally block closes the cursor before any database write starts.
            if (!cursor.moveToFirst()) {
                authActivity.database.close();
                return;
            }
            selectedId = cursor.getLong(0);
        } finally {
            cursor.close();
        }
        final PapeApplication app = (PapeApplication) authActivity.getApplication();
        final UserBasicInfoDao dao = new UserBasicInfoDao(authActivity.database, app);
        dao.setUserImageFileId(selectedId);
        authActivity.database.close();
    }
}

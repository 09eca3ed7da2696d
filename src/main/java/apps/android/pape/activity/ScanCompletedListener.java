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
        // 登録したイメージのIDをデータベースに格納
        final Cursor cursor =
                authActivity.getContentResolver().query(uri, new String[] {
                    MediaStore.Images.ImageColumns._ID
                }, null, null, null);
        // Only _ID is requested, so column 0 of the first row is the image id.
        cursor.moveToFirst();
        final long selectedId = cursor.getLong(0);
        cursor.close();
        final PapeApplication app = (PapeApplication) authActivity.getApplication();
        final UserBasicInfoDao dao = new UserBasicInfoDao(authActivity.database, app);
        dao.setUserImageFileId(selectedId);
        // Closes the activity's shared database once the id is stored, so that database must not
        // be used after the scan completes.
        authActivity.database.close();
    }
}

/*
 * Handles the results of InqueryActivity's remote calls by method name. A successful
 * "nonblockContact.send" posts 0 to resultHandler, and a failed call of any method other than
 * "users.getInfo" posts 1 to resultHandler and 0 to errorHandler. For "users.getInfo", a success
 * parses the JSON response into deviceInfo. A failure, or a response that is not valid JSON, falls
 * back to a ShareItem titled with the locally stored user_id. Every call ends by closing the
 * database opened in the constructor.
 */
package apps.android.pape.activity;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import apps.android.pape.application.PapeApplication;
import apps.android.pape.common.PapeDbHelper;
import apps.android.pape.common.PapeJsonParser;
import apps.android.pape.dao.UserBasicInfoDao;
import apps.android.pape.model.ShareItem;

import com.cf.linno.android.StatusCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoCallback implements StatusCallback {

  public UserInfoCallback(InqueryActivity a) {
    activity = a;
    database = PapeDbHelper.getInstance(activity).openWritableDatabase(InqueryActivity.class.toString());
    // The reference taken here is the one that database.close() at the end of onStatus releases.
    database.acquireReference();
  }

  @Override
  public void onStatus(boolean result, String method, Object data) {
    if (result == true) {
      PapeApplication state = (PapeApplication) activity.getApplication();
      if ("nonblockContact.send".equals(method)) {
        activity.resultHandler.sendEmptyMessage(0);
      } else if ("users.getInfo".equals(method)) {
        try {
          String responseString = (String) data;
          JSONObject jsonObj = new JSONObject(responseString);
          activity.deviceInfo = PapeJsonParser.parseUserProfile(jsonObj, database, state);
        } catch (JSONException je) {
          // In this fallback, user_id is read through UserBasicInfoDao, and deviceInfo carries
          // only that title.
          UserBasicInfoDao userBasicInfoDao = new UserBasicInfoDao(database, state);
          activity.deviceInfo = new ShareItem();
          Map userBasicInfo = userBasicInfoDao.getUserBasicInfo();
          activity.deviceInfo.setTitle((String) userBasicInfo.get("user_id"));
        }
      }
    } else {
      if ("users.getInfo".equals(method)) {
        PapeApplication state = (PapeApplication) activity.getApplication();
        UserBasicInfoDao userBasicInfoDao = new UserBasicInfoDao(database, state);
        activity.deviceInfo = new ShareItem();
        Map userBasicInfo = userBasicInfoDao.getUserBasicInfo();
        activity.deviceInfo.setTitle((String) userBasicInfo.get("user_id"));
      } else {
        activity.resultHandler.sendEmptyMessage(1);
        activity.errorHandler.sendEmptyMessage(0);
      }
    }
    database.close();
  }

  final InqueryActivity activity;

  SQLiteDatabase database;
}

package apps.android.pape.activity;

import apps.android.pape.common.PapeJsonParser;
import com.cf.linno.android.StatusCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeResponseListener implements StatusCallback {

    final NoticeListActivity activity;

    public NoticeResponseListener(final NoticeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStatus(boolean result, String tagId, Object tagContent) {
        // 通信エラーの場合 ハンドラに通知して抜ける
        if (!result) {
            activity.messageHandler.sendEmptyMessage(0);
            return;
        }

        // Successful responses with any other tag are ignored.
        if ("nonblockNews.get".equals(tagId)) {
            try {
                // tagContent must be a String for this tag.
                JSONObject json = new JSONObject((String)tagContent);
                activity.notices = PapeJsonParser.parseNewsList(json);
                // The parsed list is stored on the activity before the task starts. The task starts
                // on the UI thread, as AsyncTask requires, so after onStart has opened the database.
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        activity.noticeAdapter.execute();
                    }
                });
            } catch (JSONException e) {
                activity.handler.sendEmptyMessage(0);
            }
        }
    }

}

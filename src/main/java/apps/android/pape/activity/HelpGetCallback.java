/*
 * Handles the finish of the remote "help.get" call. On success it parses the JSON string into the
 * activity's helpSections and signals uiHandler. It reports a JSON parse failure on the activity's
 * handler, and any failed call on errorHandler.
 */
package apps.android.pape.activity;

import org.json.JSONException;
import org.json.JSONObject;

import apps.android.pape.common.PapeJsonParser;
import com.cf.linno.android.StatusCallback;

public class HelpGetCallback implements StatusCallback {
   final HelpMainActivity activity;

   public HelpGetCallback(final HelpMainActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onStatus(final boolean result, final String methodName, final Object obj) {
      // A successful call with any other method name is ignored without sending any message.
      if (result) {
         if ("help.get".equals(methodName)) {
            try {
               // obj is assumed to be the JSON response body as a String; any other type throws
               // ClassCastException here.
               final JSONObject json = new JSONObject((String) obj);

               // ヘルプリストを取得する
               this.activity.helpSections = PapeJsonParser.parseHelpList(json);

               // helpSections is assigned before the message is sent, so whatever runs on message
               // 0 sees the parsed list.
               this.activity.uiHandler.sendEmptyMessage(0);
            } catch (final JSONException e) {
               e.printStackTrace();
               this.activity.handler.sendEmptyMessage(0);
            }
         }
      } else {
         this.activity.errorHandler.sendEmptyMessage(0);
      }
   }
}

package apps.android.pape.activity;

import android.widget.ToggleButton;

import apps.android.pape.common.PapeJsonParser;

import com.cf.linno.android.StatusCallback;

/**
 * Outcome of the push setting calls of the settings top. The server's "pushsetting" is "0" while
 * push is on and "1" while it is off (onClickPushSetting sends the same values). The state goes to
 * UserInfoHandler as what 1 (arg1 1 = on); a failed change as what 2.
 */
class PushSettingCallback implements StatusCallback {

    final UserInfoConfigTopActivity activity;

    PushSettingCallback(final UserInfoConfigTopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStatus(boolean status, String api, Object userData) {
        if (!status) {
            // A device the server does not know yet keeps the stored state; a refused change goes back.
            if ("message.updatePushSetting".equals(api)) {
                activity.handler.sendEmptyMessage(2);
            }
        } else if ("message.getPushStatus".equals(api)) {
            String setting = PapeJsonParser.parsePushSetting((String) userData);
            if (!"".equals(setting)) {
                activity.handler.obtainMessage(1, "1".equals(setting) ? 0 : 1, 0).sendToTarget();
            }
        } else if ("message.updatePushSetting".equals(api)) {
            boolean on = ((ToggleButton) activity.findViewById(2131559067)).isChecked();
            activity.handler.obtainMessage(1, on ? 1 : 0, 0).sendToTarget();
        }
    }
}

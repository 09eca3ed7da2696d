/*
 * Sends push-notification registration, status and setting requests as JSON POSTs, each setting
 * the inherited path, method, parameters and apiName before execute. All three add the same fixed
 * isdecopic and prefix values alongside the caller's app and device identifiers.
 */
package com.cf.linno.android;

/**Push関連に関するAPIクラス*/
public class PushApi extends LiApiHandler {

    public PushApi(final Linno linno, final StatusCallback statusCallback) {
        this.linno = linno;
        this.statusCallback = statusCallback;
    }

    /**プッシュ情報の登録(更新)*/
    public void updatePushNotificationKey(final String appName, final String appVersion, final String deviceUuid, final String deviceName, final String deviceToken, final String deviceModel, final String deviceSystemVersion, final String pushBadge, final String pushAlert, final String pushSound) {
        // Besides the ten caller values, three more come from LocaleUtil through the handler's
        // context: the language code, push setting and push version. Note that the language key
        // here is "langcode" rather than the "lang_code" used by the other request classes.
        this.apiPath = "/v1nonblock/message2/update/@me/notificationkey";
        this.httpMethod = "POST";
        this.rawResponse = false;
        this.params.putString("app_name", appName);
        this.params.putString("app_version", appVersion);
        this.params.putString("device_uuid", deviceUuid);
        this.params.putString("device_token", deviceToken);
        this.params.putString("device_name", deviceName);
        this.params.putString("device_model", deviceModel);
        this.params.putString("device_system_version", deviceSystemVersion);
        this.params.putString("push_badge", pushBadge);
        this.params.putString("push_alert", pushAlert);
        this.params.putString("push_sound", pushSound);
        this.params.putString("langcode", LocaleUtil.getLangCode(this.context));
        this.params.putString("push_setting", LocaleUtil.getPushSetting(this.context));
        this.params.putString("pushversion", LocaleUtil.getPushVersion(this.context));
        this.params.putString("isdecopic", "false");
        this.params.putString("prefix", "choki");
        this.apiName = "message.postIdCode";
        execute();
    }

    /**プッシュ情報の取得*/
    public void getPushStatus(final String appName, final String appVersion, final String deviceUuid) {
        // Sends only the app name, version and device UUID with the fixed flags. No language or
        // push values are read for this request.
        this.apiPath = "/v1nonblock/message2/get/@me/pushstatus";
        this.httpMethod = "POST";
        this.rawResponse = false;
        this.params.putString("app_name", appName);
        this.params.putString("app_version", appVersion);
        this.params.putString("device_uuid", deviceUuid);
        this.params.putString("isdecopic", "false");
        this.params.putString("prefix", "choki");
        this.apiName = "message.getPushStatus";
        execute();
    }

    /**プッシュ情報の更新*/
    public void updatePushSetting(final String appName, final String appVersion, final String deviceUuid, final String pushSettings) {
        // The new setting string goes out as push_setting, the same key that
        // updatePushNotificationKey fills from LocaleUtil.getPushSetting.
        this.apiPath = "/v1nonblock/message2/update/@me/pushsetting";
        this.httpMethod = "POST";
        this.rawResponse = false;
        this.params.putString("app_name", appName);
        this.params.putString("device_uuid", deviceUuid);
        this.params.putString("push_setting", pushSettings);
        this.params.putString("isdecopic", "false");
        this.params.putString("prefix", "choki");
        this.apiName = "message.updatePushSetting";
        execute();
    }
}

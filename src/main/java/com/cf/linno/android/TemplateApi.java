/*
 * Requests the template manual list with a JSON POST, then calls execute. It sends the default
 * language and app name from resources, the app version code, the device SDK level and the
 * caller's current data version.
 */
package com.cf.linno.android;

public class TemplateApi extends LiApiHandler{
        public TemplateApi(final Linno linno, final StatusCallback statusCallback) {
            this.linno = linno;
            this.statusCallback = statusCallback;
        }

    public void requestTemplateList(final String currentDataVer){
        this.apiPath = "/v1nonblock/template/info/peta_manuallist";
        this.httpMethod = "POST";
        this.rawResponse = false;
        this.params.putString("lang", this.context.getString(R.string.config_default_lang));
        this.params.putString("app_id", "2");
        this.params.putString("app_name", this.context.getString(R.string.config_app_name));
        this.params.putString("app_ver", String.valueOf(apps.android.common.util.MediaScanner.getVersionCode(this.context)));
        this.params.putString("client_os_version", String.valueOf(android.os.Build.VERSION.SDK_INT));
        this.params.putString("current_data_ver",currentDataVer);
        this.apiName = "nonblocktemplate.getpetatemplatemanuallist";
        execute();
    }
}

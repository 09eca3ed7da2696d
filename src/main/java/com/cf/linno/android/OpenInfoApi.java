/*
 * Asks the initial-check endpoint for app information with a JSON POST and starts the call with
 * execute. It sends the given app name and version, plus a language code taken from the Linno
 * instance rather than from LocaleUtil.
 */
package com.cf.linno.android;

public class OpenInfoApi extends LiApiHandler {

    public OpenInfoApi(final Linno linno, final StatusCallback statusCallback) {
        this.linno = linno;
        this.statusCallback = statusCallback;
    }
    
    public void requestOpenInfo(final String appStr,final String versionStr){
        this.apiPath = "/v1nonblock/initialcheck/get/appinfo";
        this.httpMethod = "POST";
        this.rawResponse = false;
        this.apiName = "nonblockOpen.openInfo";
        this.params.putString("app_id","2");
        this.params.putString("app_name",appStr);
        this.params.putString("version", versionStr);
        this.params.putString("device","2");
       	this.params.putString("lang_code", linno.getLangCode());

        execute();
    }

}

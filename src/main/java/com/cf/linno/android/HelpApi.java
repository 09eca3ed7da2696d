/*
 * Requests the help list with a JSON POST. It sets the inherited path, method and parameters,
 * including the language code from LocaleUtil, and then starts the call with execute.
 */
package com.cf.linno.android;

public class HelpApi extends LiApiHandler {

    public HelpApi(final Linno linno, final StatusCallback statusCallback) {
        this.linno = linno;
        this.statusCallback = statusCallback;
    }

    public void requestHelpList(){
        this.apiPath = "/v1nonblock/help/get/list";
        this.httpMethod = "POST";
        this.rawResponse = false;
        this.params.putString("app_id","2");
        this.params.putString("device","2");
        this.params.putString("lang_code", LocaleUtil.getLangCode(this.context));
        this.apiName = "help.get";
        execute();
    }
}

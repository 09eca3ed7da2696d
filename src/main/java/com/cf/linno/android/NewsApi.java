/*
 * Requests the news list with a JSON POST. It fills the inherited params with fixed app and device
 * values plus the LocaleUtil language code, then calls execute.
 */
package com.cf.linno.android;

public class NewsApi extends LiApiHandler {

    public NewsApi(final Linno linno, final StatusCallback statusCallback) {
        this.linno = linno;
        this.statusCallback = statusCallback;
    }

    public void requestNewsList(){
        this.apiPath = "/v1nonblock/news/get/list";
        this.httpMethod = "POST";
        this.rawResponse = false;
        this.params.putString("app_id","2");
        this.params.putString("device","2");
        this.params.putString("lang_code", LocaleUtil.getLangCode(this.context));
        this.apiName = "nonblockNews.get";
        execute();
    }
}

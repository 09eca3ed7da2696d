/*
 * Issues user requests in two styles. Three methods set the inherited handler fields and start
 * through executeWithCheck with a RequestStartCallback, so their results arrive later through
 * StatusCallback. registerSnsUser instead calls the Linno instance directly with its own Bundle
 * and returns the new id.
 */
package com.cf.linno.android;

import android.os.Bundle;

import java.util.HashMap;

public class UserApi extends LiApiHandler {

    public UserApi(final Linno linno, final StatusCallback statusCallback) {
        this.linno = linno;
        this.statusCallback = statusCallback;
    }
    
    public void getUserInfo(final String userId) {
        this.apiPath = "/v1/people/info/" + userId;
        this.httpMethod = "GET";
        this.rawResponse = false;
        this.apiName = "users.getInfo";
        executeWithCheck(new RequestStartCallback(this));
    }


    /**ユーザーアイコン更新*/
       public void updateUserIcon(final String userId, String path) {
       this.apiPath = "/v1/people/update/" + userId + "/image";
       this.httpMethod = "POST";
       this.rawResponse = false;
       // The icon file travels through filePath, which RequestStartCallback hands to callApi
       // alongside params.
       this.filePath = path;
       this.apiName = "users.updateUserIcon";
       executeWithCheck(new RequestStartCallback(this));
    }

    public void updateContact(final String userId, final String tel) {
        this.apiPath = "/v1/people/update/" + userId + "/contact";
        this.httpMethod = "POST";
        this.rawResponse = false;
        this.params.putString("contact_tel", tel);
        this.apiName = "users.updateContact";
        executeWithCheck(new RequestStartCallback(this));
    }
    
    // SNSユーザーの作成
    public String registerSnsUser(final String snsId, final String snsCategory, final String snsNickname) {
        String retId = null;

        Bundle params = new Bundle();
        params.putString("sns_id", snsId);
        params.putString("sns_category", snsCategory);
        params.putString("sns_nickname", snsNickname);
        params.putString("lang_code", linno.getLangCode());
        // The result comes back as the return value. This method does not touch the inherited
        // params or apiName.
        HashMap<String, Object> res = linno.callApiSyncDefault("/v1nonblock/people/info/registbysns", params, null, "POST", false, true, null);

        if (res != null) {
            // A status of -1 or 400 and above returns null. A missing
            // "status" entry throws NullPointerException.
            int status = Integer.parseInt(res.get("status").toString());
            if (status != -1 && status < 400) {
                //成功時処理
                if (res.get("response") != null) {
                    retId = res.get("response").toString();
                }
            }
        }

        return retId;
    }
}

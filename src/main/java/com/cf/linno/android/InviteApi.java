/*
 * Submits an invite code through executeWithCheck rather than execute. RequestStartCallback
 * therefore sends the call only after the check passes, and reports the handler's errorCode
 * otherwise.
 */
package com.cf.linno.android;

public class InviteApi extends LiApiHandler {

    public InviteApi(final Linno linno, final StatusCallback statusCallback) {
        this.linno = linno;
        this.statusCallback = statusCallback;
    }

    public void addByInvite(final String inviteCode) {
        // 紹介コードの認証
        this.apiPath = "/v1/point/send/addbyinvite";
        this.httpMethod = "POST";
        this.rawResponse = false;
        this.params.putString("invite_code", inviteCode);
        this.params.putString("client_id", "2");
        this.params.putString("timestamp", LocaleUtil.getTimestamp());
        this.apiName = "send.callAddByInvite";
        executeWithCheck(new RequestStartCallback(this));
    }
}

/*
 * Receives the result of the check run by executeWithCheck. On success it issues the API call from
 * the handler's stored fields with a RequestResponseHandler. Otherwise it reports the handler's
 * errorCode as a failure and finishes.
 */
package com.cf.linno.android;

public class RequestStartCallback implements BooleanResultListener {

    public RequestStartCallback(LiApiHandler handler) {
        this.handler = handler;
    }

    final LiApiHandler handler;

	@Override
	public void onResult(final boolean result) {
		if (result) {
			this.handler.linno.callApi(this.handler.apiPath, this.handler.params, this.handler.filePath, this.handler.httpMethod, this.handler.rawResponse,
					new RequestResponseHandler(this));
		} else {
			this.handler.statusCallback.onStatus(false, handler.apiName, Integer.toString(this.handler.errorCode));
	        this.handler.finish();
		}
	}

}

/*
 * Routes results for Linno.callApiSyncWithCancel's asynchronous calls, which can carry a
 * cancellation token and progress listener. On success the raw result map goes to onResponse. Each
 * failure kind becomes a new LinnoError carrying only its message, sent to onError.
 */
package com.cf.linno.android;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;

class ApiRequestHandlerAsync implements ListenerRequestCallback {
    final Linno linno;
    ApiRequestHandlerAsync( Linno linno ) {
        this.linno = linno;
    }
    @Override
    public void onSuccess( HashMap<String, Object> requestResult, Object state, ApiListener apiListener ) {
        apiListener.onResponse(requestResult);
    }
    @Override
    public void onIoError( IOException e, Object state, ApiListener apiListener ) {
        apiListener.onError(new LinnoError( e.getMessage() ) );
    }
    @Override
    public void onFileNotFound( FileNotFoundException e, Object state, ApiListener apiListener ) {
        apiListener.onError(new LinnoError( e.getMessage() ));
    }
    @Override
    public void onMalformedUrl( MalformedURLException e, Object state, ApiListener apiListener ) {
        apiListener.onError(new LinnoError( e.getMessage() ));
    }
    /**
     * A received LinnoError is rebuilt from its message, not passed on as is.
     */
    @Override
    public void onError( LinnoError e, Object state, ApiListener apiListener ) {
        apiListener.onError(new LinnoError( e.getMessage() ));
    }
}

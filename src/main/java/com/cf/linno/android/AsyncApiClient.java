package com.cf.linno.android;

import android.content.Context;
import android.os.Bundle;

/**
 * Runs each request on its own thread; the callback is called on that thread. The auth header
 * travels in the tasks' api field, the file in cachePath and the download flag in canUseCache.
 */
public class AsyncApiClient {

    public void execute(Context context, String url, Bundle params, String method, String authHeader, String fileName,
                        boolean download, Object state, RequestCallback callback) {
        new Thread(new BasicRequestTask(this, context, url, authHeader, params, method, download, fileName, callback, state)).start();
    }

    public void execute(Context context, String url, Bundle params, String method, String authHeader, String fileName,
                        boolean download, Object state, ApiListener listener, ListenerRequestCallback callback) {
        execute(context, url, params, method, authHeader, fileName, download, state, listener, callback, null, null);
    }

    public void execute(Context context, String url, Bundle params, String method, String authHeader, String fileName,
                        boolean download, Object state, ApiListener listener, ListenerRequestCallback callback,
                        LiApiHandler.LiCancellationToken cancelToken, ProgressListener progressListener) {
        new Thread(new CancellableRequestTask(this, context, url, authHeader, params, method, download, fileName,
                cancelToken, progressListener, callback, state, listener)).start();
    }
}

/*
 * Performs one cancellable request that reports progress through LocaleUtil.request, and routes
 * the result to a ListenerRequestCallback. Every callback also receives the userData and the
 * stored ApiListener, so the receiver can pass the outcome on. Cancellation is not reported as an
 * error: an OperationCanceledException becomes a success result whose "response" entry is the
 * marker string that DownloadResponseHandler checks for.
 */
package com.cf.linno.android;

import android.content.Context;
import android.os.Bundle;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;

class CancellableRequestTask implements Runnable {

    CancellableRequestTask(final AsyncApiClient owner,
                     final Context context,
                     final String localeHost,
                     final String api,
                     final Bundle params,
                     final String method,
                     boolean canUseCache,
                     final String cachePath,
                     final LiApiHandler.LiCancellationToken cancelToken,
                     final ProgressListener progressListener,
                     final ListenerRequestCallback callback,
                     final Object userData,
                     final ApiListener parentListener) {
        this.owner = owner;
        this.context = context;
        this.localeHost = localeHost;
        this.api = api;
        this.params = params;
        this.method = method;
        this.canUseCache = canUseCache;
        this.cachePath = cachePath;
        this.cancelToken = cancelToken;
        this.progressListener = progressListener;
        this.callback = callback;
        this.userData = userData;
        // The parent listener is stored under the name responseListener, and it is the third
        // argument of every callback call in run.
        this.responseListener = parentListener;
    }

    final AsyncApiClient owner;
    final Context context;
    final String localeHost;
    final String api;
    final Bundle params;
    final String method;
    final boolean canUseCache;
    final String cachePath;
    final LiApiHandler.LiCancellationToken cancelToken;
    final ProgressListener progressListener;   
    final ListenerRequestCallback callback;
    final Object userData;
    final ApiListener responseListener;

    /**
     * The specific IOException subclasses are caught before IOException, so each one reaches its
     * own callback. The final catch of Exception takes anything else, including runtime
     * exceptions, and wraps only its message in a LinnoError.
     */
    @Override
	public void run() {
        try {
            HashMap<String, Object> res = LocaleUtil.request(context, localeHost, api, params, this.method, canUseCache, cachePath, cancelToken, progressListener);
            callback.onSuccess(res, userData, this.responseListener);
        } catch (FileNotFoundException e) {
            callback.onFileNotFound(e,  userData, responseListener);
        } catch (MalformedURLException e) {
            callback.onMalformedUrl(e,  userData, responseListener);
        } catch (IOException e) {
            callback.onIoError(e,  userData, responseListener);
        } catch (LiApiHandler.LiCancellationToken.OperationCanceledException e) {
            // Builds a substitute response map that holds only the cancel marker, so the receiver
            // finds no "header" or "response_byte" entries in this case.
            HashMap<String, Object> res = new HashMap<String, Object>();
            res.put("response", "Linno_Download_Canceled");
            callback.onSuccess(res, userData, responseListener);
        } catch (Exception e) {
            callback.onError(new LinnoError(e.getMessage()), userData, responseListener);
            e.printStackTrace();
        }
    }

}

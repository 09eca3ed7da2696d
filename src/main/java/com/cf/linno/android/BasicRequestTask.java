/*
 * Runs one blocking LocaleUtil.request on whatever thread executes it and reports the outcome to a
 * RequestCallback. The caller's userData is passed back unchanged. The constructor only stores its
 * arguments, and run does all the work by mapping each checked exception type to its own callback
 * method.
 */
package com.cf.linno.android;

import android.content.Context;
import android.os.Bundle;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;

class BasicRequestTask implements Runnable {

    BasicRequestTask(final AsyncApiClient owner,
                     final Context context,
                     final String localeHost,
                     final String api,
                     final Bundle params,
                     final String method,
                     boolean canUseCache,
                     final String cachePath,
                     final RequestCallback callback,
                     final Object userData) {
        this.owner = owner;
        this.context = context;
        this.localeHost = localeHost;
        this.api = api;
        this.params = params;
        this.method = method;
        this.canUseCache = canUseCache;
        this.cachePath = cachePath;
        this.callback = callback;
        this.userData = userData;
    }

    final AsyncApiClient owner;
    final Context context;
    final String localeHost;
    final String api;
    final Bundle params;
    final String method;
    final boolean canUseCache;
    final String cachePath;
    final RequestCallback callback;
    final Object userData;

    /**
     * The catch order matters. FileNotFoundException and MalformedURLException are both
     * IOException subclasses, so they must be caught before the general IOException, or they would
     * reach onIoError instead. Runtime exceptions are not caught here and escape run.
     */
    @Override
	public void run() {
        try {
            HashMap<String, Object> res = LocaleUtil.request(context, localeHost, api, params, method, canUseCache, cachePath);
            callback.onSuccess(res, userData);
        } catch (FileNotFoundException e) {
            callback.onFileNotFound(e,  userData);
        } catch (MalformedURLException e) {
            callback.onMalformedUrl(e,  userData);
        } catch (IOException e) {
            callback.onIoError(e,  userData);
        }
    }

}

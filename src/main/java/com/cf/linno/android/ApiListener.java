package com.cf.linno.android;

import java.util.HashMap;

/**
 * Receives the outcome of an asynchronous API call: the result map of LocaleUtil.request, or the
 * error.
 */
public interface ApiListener {
    void onResponse(HashMap<String, Object> res);
    void onError(LinnoError e);
}

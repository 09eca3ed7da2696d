package com.cf.linno.android;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;

/**
 * Receives the outcome of a CancellableRequestTask. Each method also gets the userData and
 * ApiListener given to the task, so the implementer can forward the result to that listener.
 */
public interface ListenerRequestCallback {
    void onSuccess(HashMap<String, Object> res, Object userData, ApiListener parentListener);
    void onMalformedUrl(MalformedURLException e, Object userData, ApiListener parentListener);
    void onFileNotFound(FileNotFoundException e, Object userData, ApiListener parentListener);
    void onIoError(IOException e, Object userData, ApiListener parentListener);
    void onError(LinnoError e, Object userData, ApiListener parentListener);
}

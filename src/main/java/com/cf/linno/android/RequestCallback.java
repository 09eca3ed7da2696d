/*
 * Receives the outcome of a BasicRequestTask: either the response map on success or one of three
 * kinds of I/O failure, each with the caller's userData.
 */
package com.cf.linno.android;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;

public interface RequestCallback {
    void onSuccess(HashMap<String, Object> res, Object userData);
    void onMalformedUrl(MalformedURLException e, Object userData);
    void onFileNotFound(FileNotFoundException e, Object userData);
    void onIoError(IOException e, Object userData);
}

package com.cf.linno.android;

/**
 * Receives the outcome of a check or a token request.
 */
public interface BooleanResultListener {
    void onResult(boolean result);
}

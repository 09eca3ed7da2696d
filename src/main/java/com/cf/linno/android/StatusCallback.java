/*
 * Receives each API call's outcome: a success flag, the API name, and either the result data or
 * the error text.
 */
package com.cf.linno.android;

public interface StatusCallback {
    public abstract void onStatus(boolean status, String api, final Object userData);
}

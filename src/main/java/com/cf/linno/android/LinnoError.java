package com.cf.linno.android;

/**
 * Error of a platform API call or of the login flow.
 */
public class LinnoError extends Exception {
    private static final long serialVersionUID = 1L;

    public LinnoError(String message) {
        super(message);
    }
}

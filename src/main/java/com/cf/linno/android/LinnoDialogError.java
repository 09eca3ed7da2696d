package com.cf.linno.android;

/**
 * Error of the login dialog's page: the message, the HTTP status and the WebView error code.
 */
public class LinnoDialogError extends Exception {
    private static final long serialVersionUID = 1L;

    final int httpCode;
    final int errorCode;

    public LinnoDialogError(String message, int httpCode, int errorCode) {
        super(message);
        this.httpCode = httpCode;
        this.errorCode = errorCode;
    }
}

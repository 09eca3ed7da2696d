/*
 * Checked exception for failed HTTP requests. It holds an error type, the HTTP status code and the
 * underlying exception, and it logs itself when created.
 */
package jp.co.weltalin.android.apptracking.util;

public class HttpRequesterException extends Exception
{
    private String mErrorType;
    private int mHttpCode;
    private Exception mOriginalEx;
    
    public HttpRequesterException(final String s, final String mErrorType, final int mHttpCode, final Exception mOriginalEx) {
        super(s, mOriginalEx);
        // The cause is also kept in its own field, so getOriginalEx returns it typed as Exception.
        this.mOriginalEx = mOriginalEx;
        this.mErrorType = mErrorType;
        this.mHttpCode = mHttpCode;
        // Every instance is logged at level 5 when constructed, even if it is never thrown.
        AppTrackingLogger.log(5, s, mOriginalEx);
    }
    
    public final String getErrorType() {
        return this.mErrorType;
    }
    
    public final int getHttpCode() {
        return this.mHttpCode;
    }
    
    public final Exception getOriginalEx() {
        return this.mOriginalEx;
    }
}

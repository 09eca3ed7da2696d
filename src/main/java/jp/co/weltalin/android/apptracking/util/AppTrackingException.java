/*
 * Checked exception for app-tracking failures, carrying a message and optionally the exception
 * that caused it.
 */
package jp.co.weltalin.android.apptracking.util;

public class AppTrackingException extends Exception
{
    public AppTrackingException(final String s) {
        super(s);
    }
    
    public AppTrackingException(final String s, final Exception ex) {
        super(s, ex);
    }
}

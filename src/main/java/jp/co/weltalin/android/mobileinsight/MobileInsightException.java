/*
 * Checked exception for this package, built either empty or from a message plus a wrapped cause.
 */
package jp.co.weltalin.android.mobileinsight;

public class MobileInsightException extends Exception {
    public MobileInsightException() {
        super();
    }

    public MobileInsightException(final String message, final Exception innerException) {
        super(message, innerException);
    }
}

package apps.android.common.util;

/**
 * Tells whether the homee page is opened for the first time (HomeeWebViewActivity answers).
 */
public interface HomeeFirstFlagProvider {
    boolean isHomeeFirst();
}

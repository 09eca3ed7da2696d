package apps.android.common.util;

import android.webkit.JavascriptInterface;

/**
 * The "native" object of the homee page's JavaScript: hands it the first-time flag.
 */
public class NativeBridge {
    final HomeeFirstFlagProvider provider;

    public NativeBridge(HomeeFirstFlagProvider provider) {
        this.provider = provider;
    }

    @JavascriptInterface
    public boolean isHomeeFirst() {
        return provider.isHomeeFirst();
    }
}

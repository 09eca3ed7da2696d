/*
 * Callback fired when an animated scroll reaches its end.
 */
package apps.android.common.util;

import java.util.EventListener;

public interface ScrollListener extends EventListener {
    public void     onScrollFinished(                   );
};

/*
 * Callback interface invoked once some operation has completed.
 */
package apps.android.common.util;

import java.util.EventListener;

public interface CompletionListener extends EventListener {
    public void onComplete();
}

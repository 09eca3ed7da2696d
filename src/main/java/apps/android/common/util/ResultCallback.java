/*
 * Callback reporting a success flag together with an integer id.
 */
package apps.android.common.util;

public interface ResultCallback {
    public abstract void onResult(boolean result, int id);
}

/*
 * Notified when NativeLibLoader fails to load a native library.
 */
package apps.android.pape.drawpicture;

public interface LoadFailureCallback {
	public void onLoadFailed();
}

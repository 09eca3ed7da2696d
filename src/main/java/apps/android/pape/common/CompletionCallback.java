/*
 * Callback invoked once some operation has finished.
 */
package apps.android.pape.common;

/**
 * 処理の完了。
 * 
 */
public interface CompletionCallback {

	public void onComplete();
}

/*
 * Callbacks for the application starting and stopping, each given a Context.
 */
package apps.android.pape.common;

import android.content.Context;

/**
 * アプリケーション開始・終了のライフサイクルイベント。
 * 
 */
public interface LifecycleListener {
    
    public abstract void onStart(Context context);
    public abstract void onStop(Context context);

}

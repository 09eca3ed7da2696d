/*
 * Callback for a click that receives the clicked view.
 */
package apps.android.pape.common;

import android.view.View;

/**
 * Viewのクリック。
 * 
 */
public interface ViewClickListener {
    
    public abstract void onClick(View v);
}

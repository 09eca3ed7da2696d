/*
 * Callback for a button click that receives the clicked view.
 */
package apps.android.pape.common;

import android.view.View;

/**
 * ボタンのクリック。
 * 
 */
public interface ButtonClickListener {
	
	public abstract void onClick(View v);
}

/*
 * Forwards soft keyboard show and hide events, with the reported height, to the text edit sub menu
 * when that is the one open. With no sub menu or another kind, only the log line runs.
 */
package apps.android.pape.activity;

import android.util.Log;

import apps.android.common.util.ResultCallback;
import apps.android.pape.activity.papeeditactivity.fragment.EditSubMenuFragment;
import apps.android.pape.activity.papeeditactivity.fragment.TextEditFragment;

class SoftKeyShownListener implements ResultCallback {
    
    final PapeEditActivity activity;
    
    SoftKeyShownListener(PapeEditActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onResult(boolean flag, int height) {
        Log.d("onSoftKeyShown", Boolean.toString(flag));
        EditSubMenuFragment subMenu = EditSubMenuFragment.findSubMenu(activity.getSupportFragmentManager());
        if (subMenu != null && subMenu instanceof TextEditFragment) {
            ((TextEditFragment) subMenu).onKeyboardStateChanged(flag, height);
        }
    }
}

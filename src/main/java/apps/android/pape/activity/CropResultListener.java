/*
 * Forwards the crop library's flag to PapeCropActivity: true enables the confirm control and false
 * disables it, so confirm availability mirrors the latest flag change.
 */
package apps.android.pape.activity;

import apps.android.drawpicture.library.OnFlagChangedListener;

class CropResultListener implements OnFlagChangedListener{

    final PapeCropActivity activity;

    CropResultListener(final PapeCropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFlagChanged(boolean flag) {
        if(flag){
            activity.setConfirmEnabled(true);
        } else {
            activity.setConfirmEnabled(false);
        }
    }
}

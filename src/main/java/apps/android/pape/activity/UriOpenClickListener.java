/*
 * Dialog button that launches the crop flow for the stored image Uri with the middle flag true,
 * passing on unchanged the save choice fixed when the dialog was built.
 */
package apps.android.pape.activity;

import android.content.DialogInterface;
import android.net.Uri;

class UriOpenClickListener implements DialogInterface.OnClickListener {
    
    final PapeEditActivity activity;
    
    final Uri uri;
    
    final boolean shouldSave;
    
    UriOpenClickListener(PapeEditActivity activity, Uri uri, boolean shouldSave) {
        this.activity = activity;
        this.uri = uri;
        this.shouldSave = shouldSave;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // This true is the only difference from UriCancelClickListener.
        activity.launchCropIntent(uri, true, shouldSave);
    }
    
}

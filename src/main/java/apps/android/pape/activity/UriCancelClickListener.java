/*
 * Dialog button that launches the crop flow for the stored image Uri with the middle flag false,
 * passing on unchanged the save choice fixed when the dialog was built.
 */
package apps.android.pape.activity;

import android.content.DialogInterface;
import android.net.Uri;

class UriCancelClickListener implements DialogInterface.OnClickListener {
    
    final PapeEditActivity activity;
    
    final Uri uri;
    
    final boolean shouldSave;
    
    UriCancelClickListener(PapeEditActivity activity, Uri uri, boolean shouldSave) {
        this.activity = activity;
        this.uri = uri;
        this.shouldSave = shouldSave;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // This false is the only difference from UriOpenClickListener.
        activity.launchCropIntent(uri, false, shouldSave);
    }
    
}

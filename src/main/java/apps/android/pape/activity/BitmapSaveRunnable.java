/*
 * Saves a bitmap through the activity, frees it, then posts a failure toast or the text input
 * screen to the main looper. On success it also clears recovery data and logs which background or
 * template the saved image used.
 */
package apps.android.pape.activity;

import android.graphics.Bitmap;
import android.os.Handler;

import java.util.HashMap;
import java.util.Map;

class BitmapSaveRunnable implements Runnable {
    
    final PapeEditActivity activity;
    
    final Bitmap bitmap;
    
    final boolean fromGallery;
    
    BitmapSaveRunnable(PapeEditActivity activity, Bitmap bitmap, boolean fromGallery) {
        this.activity = activity;
        this.bitmap = bitmap;
        this.fromGallery = fromGallery;
    }
    
    @Override
    public void run() {
        boolean result = activity.saveImage(bitmap, fromGallery);
        // The bitmap is recycled whatever the save result, so callers must not draw it afterwards.
        bitmap.recycle();
        // Bound to the main looper so the follow-up runnables touch views on the UI thread,
        // wherever this run executes.
        Handler handler = new Handler(activity.getMainLooper());
        if (!result) {
            handler.post(new SaveFailureRunnable(this));
        } else {
            activity.recovery.clear();
            if (activity.currentBackgroundId != null && activity.currentBackgroundId.length() > 0) {
                Map<String, String> eventParams = new HashMap<String, String>();
                // An id whose first two characters are "bg" is logged as a background; any other
                // id is logged as a template.
                if (activity.currentBackgroundId.substring(0, 2).equals("bg")) {
                    eventParams.put("BackgroundName", activity.currentBackgroundId);
                    activity.logEventWithParams("Count_Background_FinallySelected", eventParams);
                } else {
                    eventParams.put("TemplateName", activity.currentBackgroundId);
                    activity.logEventWithParams("Count_Template_FinallySelected", eventParams);
                }
            }
            handler.post(new OpenInputTextRunnable(this));
        }
    }
    
}

package com.cf.linno.android;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;

/**
 * Carries a file that the app picked (a photo) to the login dialog's page when it asked for one.
 */
public class DialogCallback {
    final Context context;
    /** Set by LinnoDialog while its page waits for a file. */
    ValueCallback<Uri[]> pendingFile;

    public DialogCallback(Context context) {
        this.context = context;
    }

    /** Hands the intent's data (or nothing, when it has none) to the waiting page. */
    public void deliverPickedFile(Intent intent) {
        if (pendingFile != null) {
            Uri data = intent == null ? null : intent.getData();
            pendingFile.onReceiveValue(data == null ? null : new Uri[] { data });
            pendingFile = null;
        }
    }
}

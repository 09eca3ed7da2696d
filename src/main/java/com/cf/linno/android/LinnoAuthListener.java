package com.cf.linno.android;

import android.os.Bundle;

/**
 * Outcome of the login flow (Linno.authorize, authorizeWithRegister, authorizeAsync).
 */
public interface LinnoAuthListener {
    void onComplete(Bundle values);
    void onDialogError(LinnoDialogError e);
    void onError(LinnoError e);
    void onCancel();
    void onCancelForHelp();
    void onDismiss();
}

/*
 * Shows a single progress dialog that the user cannot cancel, and dismisses it on request.
 */
package com.lantetia.tirisfirebasesdk.module.login.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One progress dialog, shown until it is hidden.
 */
public class LoadDialogUtil {
    private ProgressDialog dialog;

    public void showProgressDialog(Context context) {
        // A second show while one dialog is visible is ignored, so dialogs never stack.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = new ProgressDialog(context);
        dialog.setCancelable(false);
        dialog.show();
    }

    public void hideProgressDialog() {
        if (dialog != null) {
            dialog.dismiss();
            // Cleared so that the next show creates a fresh dialog.
            dialog = null;
        }
    }
}

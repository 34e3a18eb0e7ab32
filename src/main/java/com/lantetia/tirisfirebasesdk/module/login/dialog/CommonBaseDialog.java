/*
 * Wraps an Android Dialog built from a layout with no title bar. showDialog only builds it; the
 * chained setters place, size and wire it, and show displays it. Callers keep the returned object
 * so they can dismiss it later.
 */
package com.lantetia.tirisfirebasesdk.module.login.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

/**
 * A dialog made from a layout, set up through chained calls.
 */
public class CommonBaseDialog {
    private final Dialog dialog;

    private CommonBaseDialog(Context context, int layout) {
        dialog = new Dialog(context);
        // The title feature must be requested before setContentView, or Android rejects the
        // request.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
    }

    public static CommonBaseDialog showDialog(Context context, int layout) {
        return new CommonBaseDialog(context, layout);
    }

    /** Places the dialog by gravity, with the given space kept free on each side. */
    public CommonBaseDialog setDialogLocation(int gravity, int left, int top, int right, int bottom) {
        dialog.getWindow().setGravity(gravity);
        dialog.getWindow().getDecorView().setPadding(left, top, right, bottom);
        return this;
    }

    public CommonBaseDialog setOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public CommonBaseDialog setSize(int width, int height) {
        dialog.getWindow().setLayout(width, height);
        return this;
    }

    /**
     * The id must name a TextView in the layout; otherwise the cast throws, or the null view
     * throws.
     */
    public CommonBaseDialog setText(int id, CharSequence text) {
        ((TextView) getView(id)).setText(text);
        return this;
    }

    public View getView(int id) {
        return dialog.findViewById(id);
    }

    /** Hands clicks on each of the ids to the listener; ids the layout lacks are skipped. */
    public CommonBaseDialog setViewListener(final OnCloseListener listener, int... ids) {
        for (final int id : ids) {
            View view = getView(id);
            if (view != null) {
                // The listener receives the dialog and the clicked id and decides itself whether
                // to dismiss; a click does not close the dialog.
                view.setOnClickListener(v -> listener.onClick(dialog, id));
            }
        }
        return this;
    }

    /**
     * Nothing appears until this is called, so the setters may all run before it.
     */
    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public interface OnCloseListener {
        void onClick(Dialog dialog, int id);
    }
}

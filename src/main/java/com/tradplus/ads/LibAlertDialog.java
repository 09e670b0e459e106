/*
 * Builds and shows an AlertDialog from a fluent Builder. Each setter stores one value and returns
 * the builder, and show reads all the values at once. The positive button always exists and calls
 * onClickSure, and the dialog is shown before it is returned.
 */
package com.tradplus.ads;

import android.app.Activity;
import android.app.AlertDialog;

/** Alert dialog made from a builder. */
public class LibAlertDialog {
    public static class Builder {
        String title, message, sureText, cancelText;
        Activity activity;
        boolean force, cancelable, cancelOutside;
        DialogListener listener;

        public Builder title(String title) { this.title = title; return this; }
        public Builder message(String message) { this.message = message; return this; }
        public Builder activity(Activity activity) { this.activity = activity; return this; }
        public Builder sureText(String sureText) { this.sureText = sureText; return this; }
        public Builder cancelText(String cancelText) { this.cancelText = cancelText; return this; }
        /** Force update: no cancel button. */
        public Builder forceUpdate(boolean force) { this.force = force; return this; }
        /**
         * The field defaults to false, so a builder that never calls this makes a dialog that the
         * back key does not cancel.
         */
        public Builder cancelable(boolean cancelable) { this.cancelable = cancelable; return this; }
        public Builder cancelOnTouchOutside(boolean cancelOutside) { this.cancelOutside = cancelOutside; return this; }
        public Builder listener(DialogListener listener) { this.listener = listener; return this; }
    }

    public static AlertDialog show(Builder b) {
        AlertDialog.Builder builder = new AlertDialog.Builder(b.activity)
                .setTitle(b.title)
                .setMessage(b.message)
                .setCancelable(b.cancelable)
                .setPositiveButton(b.sureText, (d, w) -> {
                    // With no listener the button still dismisses the dialog, because AlertDialog
                    // buttons close it after their handler runs.
                    if (b.listener != null) b.listener.onClickSure();
                });
        // A force update gets no negative button, which leaves only the sure action.
        if (!b.force) {
            builder.setNegativeButton(b.cancelText, (d, w) -> {
                if (b.listener != null) b.listener.onClickCancel();
            });
        }
        AlertDialog dialog = builder.create();
        // Cancel on touch outside makes a dialog cancelable again, so a force update stays without it.
        dialog.setCanceledOnTouchOutside(b.cancelOutside && !b.force);
        dialog.show();
        return dialog;
    }
}

package com.tradplus.ads;

import android.app.Activity;
import android.app.AlertDialog;

/** Alert dialog made from a builder. */
public class qx1 {
    public static class a {
        String title, message, sureText, cancelText;
        Activity activity;
        boolean force, cancelable, cancelOutside;
        ir listener;

        public a i(String title) { this.title = title; return this; }
        public a d(String message) { this.message = message; return this; }
        public a e(Activity activity) { this.activity = activity; return this; }
        public a g(String sureText) { this.sureText = sureText; return this; }
        public a b(String cancelText) { this.cancelText = cancelText; return this; }
        /** Force update: no cancel button. */
        public a f(boolean force) { this.force = force; return this; }
        public a h(boolean cancelable) { this.cancelable = cancelable; return this; }
        public a c(boolean cancelOutside) { this.cancelOutside = cancelOutside; return this; }
        public a a(ir listener) { this.listener = listener; return this; }
    }

    public static AlertDialog c(a b) {
        AlertDialog.Builder builder = new AlertDialog.Builder(b.activity)
                .setTitle(b.title)
                .setMessage(b.message)
                .setCancelable(b.cancelable)
                .setPositiveButton(b.sureText, (d, w) -> {
                    if (b.listener != null) b.listener.onClickSure();
                });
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

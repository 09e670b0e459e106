/*
 * Shows short toasts through one shared instance; each call makes and shows a new Toast with the
 * given text.
 */
package com.nf.util;

import android.content.Context;
import android.widget.Toast;

public class CustomToast {
    public static final CustomToast INSTANCE = new CustomToast();

    public void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}

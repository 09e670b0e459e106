package com.tradplus.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.webkit.WebView;

/** Web page dialog: shows the url in a WebView under its title; closing it calls onClickSure. */
public class WebDialog {
    public AlertDialog mDialog;

    public void show(Activity activity, String url, String title, DialogListener listener) {
        WebView webView = new WebView(activity);
        webView.loadUrl(url);
        mDialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(webView)
                .setPositiveButton(android.R.string.ok, null)
                .create();
        mDialog.setOnDismissListener(d -> {
            if (listener != null) listener.onClickSure();
        });
        mDialog.show();
    }
}

/* Stand-in for Unity's UnityPlayer (the game engine, which cannot be had here): see README. */
package com.unity3d.player;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/** The engine's view. Messages to the game's objects are written to the log (tag "Unity"). */
public class UnityPlayer extends FrameLayout {
    public static final String TAG = "Unity";
    private Dialog mSoftInputDialog;

    public UnityPlayer(Activity activity) {
        super(activity);
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i(TAG, "UnitySendMessage " + gameObject + "." + method + "(" + message + ")");
    }

    /** The engine's text input dialog: an edit field (id 2) and a send button (id 1). */
    public void showSoftInput(String text) {
        LinearLayout layout = new LinearLayout(getContext());
        EditText edit = new EditText(getContext());
        edit.setId(2);
        edit.setText(text);
        Button send = new Button(getContext());
        send.setId(1);
        send.setText("OK");
        layout.addView(edit);
        layout.addView(send);
        mSoftInputDialog = new Dialog(getContext());
        mSoftInputDialog.setContentView(layout);
        mSoftInputDialog.show();
    }

    private void reportSoftInputStr(String text, int type, boolean canceled) {
        Log.i(TAG, "SoftInput " + text + " type=" + type + " canceled=" + canceled);
        if (mSoftInputDialog != null) mSoftInputDialog.dismiss();
    }
}

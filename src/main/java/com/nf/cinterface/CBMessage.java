/*
 * Callback interface whose one method receives an Android Message.
 */
package com.nf.cinterface;

import android.os.Message;

public interface CBMessage {
    void onCallBack(Message msg);
}

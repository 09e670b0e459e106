package com.tradplus.ads;

/** Dialog button listener. */
public interface DialogListener {
    void onClickSure();

    void onClickCancel();
}

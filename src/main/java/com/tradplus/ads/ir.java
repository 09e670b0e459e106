package com.tradplus.ads;

/** Dialog button listener. */
public interface ir {
    void onClickSure();

    void onClickCancel();
}

/*
 * Lets an attribution adapter hold a delegate of its own type; here onEvent ignores its tag.
 */
package com.nf.base;

import com.nf.adapter.BaseAdapter;

/** Base of the attribution adapter. */
public class AdjustBase extends BaseAdapter {
    protected AdjustBase mDelegate;

    public void setDelegate(AdjustBase delegate) {
        mDelegate = delegate;
    }

    public void onEvent(String tag) {
    }
}

/*
 * Single-method callback that takes one untyped Object argument.
 */
package com.nf.cinterface;

public interface CallBack1 {
    void onCallBack(Object param);
}

/*
 * Callback whose one method receives a visible height as an int.
 */
package com.nf.service;

public interface KeyBoardCallBack {
    void onCallBack(int visibleHeight);
}

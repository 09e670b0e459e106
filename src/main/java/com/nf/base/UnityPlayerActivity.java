package com.nf.base;

import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

/** The Unity game activity: the UnityPlayer is its content view. */
public class UnityPlayerActivity extends ActivityBase {
    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
    }
}

/*
 * Watches the Unity player's visible window height to detect the soft keyboard opening or closing,
 * and adjusts Unity's soft-input dialog through reflection. On each layout pass it can hide the
 * dialog's button and turn the edit text into a single-line field whose send action forwards the
 * text to UnityPlayer's private reportSoftInputStr. The new height is compared with the last
 * height kept in the shared instance. A change of more than 200 pixels either way fires the
 * matching callback. initListener needs an existing player view.
 */
package com.nf.service;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Rect;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tradplus.ads.LibLog;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SoftIntPutKeyboard {
    /**
     * Default view ids that init passes for the dialog's button and edit text; callers of
     * initListener can pass others.
     */
    public static int InputSureBtnId = 1;
    public static int InputEditTextId = 2;

    /**
     * Ids that findBtnInject looks up inside the dialog. They are overwritten on every
     * initListener call.
     */
    int mBtnId = 1;
    int mEditTextId = 2;

    @SuppressLint("StaticFieldLeak")
    private static SoftIntPutKeyboard instance;
    /**
     * 0 means no height has been recorded yet, and on the first layout pass the height is only
     * stored.
     */
    int mLastVisibleHeight = 0;

    public static SoftIntPutKeyboard getInstance() {
        if (instance == null) {
            instance = new SoftIntPutKeyboard();
        }
        return instance;
    }

    /**
     * Registers with no callbacks, hides the button, and uses the default ids.
     */
    public void init(UnityPlayer player){
        initListener(player,null,null,true,InputSureBtnId,InputEditTextId);
    }

    /**
     * Each call adds another layout listener without removing earlier ones, and all of them share
     * mLastVisibleHeight.
     */
    public void initListener(UnityPlayer mUnityPlayer, KeyBoardCallBack showCallBack, KeyBoardCallBack hideCallBack, boolean hideBtn, int mBtnId, int mEditTextId) {
        this.mBtnId = mBtnId;
        this.mEditTextId = mEditTextId;
        mUnityPlayer.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect rect = new Rect();
                        mUnityPlayer.getWindowVisibleDisplayFrame(rect);

                        int totalHeight = rect.height();
                        // Runs on every layout pass, so the changes are reapplied to whatever
                        // dialog the player currently holds.
                        if (hideBtn) {
                            findBtnInject(mUnityPlayer);
                        }
                        if (mLastVisibleHeight == 0) {
                            mLastVisibleHeight = totalHeight;
                            LibLog.debug("lastVisibleHeight == 0");
                            return;
                        }

                        // Changes of 200 or less leave the stored height untouched, so small
                        // shifts are measured against the old baseline. For example, a stored 2000
                        // that drops to 1100 fires the show callback with 1100, and a later return
                        // to 2000 fires the hide callback with 2000.
                        if (mLastVisibleHeight == totalHeight) {
                            LibLog.debug("lastVisibleHeight == visibleHeight");
                            return;
                        }
                        // 可见高度变化超过200视为软键盘弹起或收起
                        if (mLastVisibleHeight - totalHeight > 200) {
                            // 软键盘弹起
                            mLastVisibleHeight = totalHeight;
                            LibLog.debug("软键盘显示了");
                            if (showCallBack != null) {
                                showCallBack.onCallBack(mLastVisibleHeight);
                            }
                        } else if (totalHeight - mLastVisibleHeight > 200) {
                            // 软键盘收起
                            mLastVisibleHeight = totalHeight;
                            LibLog.debug("软键盘隐藏了");
                            if (hideCallBack != null) {
                                hideCallBack.onCallBack(mLastVisibleHeight);
                            }
                        }
                    }
                });
    }

    /**
     * Reads UnityPlayer's private mSoftInputDialog field. Any reflection failure, such as a
     * missing field or method or a wrong cast, is caught and logged as a warning.
     */
    private void findBtnInject(UnityPlayer mUnityPlayer) {
        try {
            Field declaredField = mUnityPlayer.getClass()
                    .getDeclaredField("mSoftInputDialog");
            declaredField.setAccessible(true);

            Dialog dialog = (Dialog) declaredField.get(mUnityPlayer);
            if (dialog != null) {

                Button sendButton = dialog.findViewById(mBtnId);
                if (sendButton != null) {
                    sendButton.setVisibility(View.GONE);
                }
                EditText editText = dialog.findViewById(mEditTextId);

                if (editText != null) {

                    // String, int and boolean match the parameter list looked up for
                    // reportSoftInputStr, and the call below passes the text, 1 and false.
                    Class[] arrayOfClass = new Class[3];
                    arrayOfClass[0] = String.class;
                    arrayOfClass[1] = Integer.TYPE;
                    arrayOfClass[2] = Boolean.TYPE;
                    Method method = mUnityPlayer.getClass()
                            .getDeclaredMethod("reportSoftInputStr",
                                    arrayOfClass);

                    method.setAccessible(true);

                    editText.setImeOptions(android.view.inputmethod.EditorInfo.IME_ACTION_SEND);
                    editText.setInputType(InputType.TYPE_CLASS_TEXT);
                    editText.setSingleLine(true);


                    editText.setOnEditorActionListener(new EditText.OnEditorActionListener() {
                        @Override
                        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                            if (actionId == android.view.inputmethod.EditorInfo.IME_ACTION_SEND) {

                                // Moves the cursor to the start before the text is handed to
                                // Unity.
                                editText.setSelection(0, 0);

                                try {
                                    method.invoke(mUnityPlayer, v.getText().toString(), 1, false);
                                } catch (IllegalAccessException e) {
                                    LibLog.warn(e.toString());
                                } catch (InvocationTargetException e) {
                                    LibLog.warn(e.toString());
                                }
                            }
                            // Returning false leaves the action unconsumed, so the default editor
                            // handling still runs after the text is sent.
                            return false;
                        }
                    });
                }
            }
        } catch (Exception err) {
            LibLog.warn(err.toString());

        }
    }
}

/*
 * Unity host Activity that hides the title bar, keeps the application context in a static field
 * and initialises JniService. It forwards lifecycle events to the UMShareBase delegate whenever
 * one is registered. It also tracks whether the app has returned from the background, and offers
 * clipboard copy and read helpers plus access to the Unity player view.
 */
package com.nf.base;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.Gravity;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nf.common.Common;
import com.nf.service.JniService;
import com.nf.um.UMShareBase;
import com.nf.util.NFDebug;

public class BaseAppActivity extends UnityPlayerActivity {

    public static Context m_instance;
    /**
     * Tri-state: -1 until the app first goes to the background, 0 after onStop finds it in the
     * background, and 1 after a later onResume. For example, launching gives -1, pressing home
     * gives 0, and returning gives 1.
     */
    public int isForeground = -1;

    private ImageView imageView;
    private ClipboardManager m_clipboard;

    @Override
    public void onCreate(Bundle savedInstanceState){
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.FILL;
        // Stored statically for the clipboard and foreground checks, so copyTextToClipboard and
        // onStop depend on onCreate having run first.
        m_instance = getApplicationContext();
        JniService.init(this);
        if(UMShareBase.getDelegate() != null){
            UMShareBase.getDelegate().initActivity(this);
        }
    }

    public void initSdk(){

    }

    @Override
    public void onPause() {
        super.onPause();
        if(UMShareBase.getDelegate() != null){
            UMShareBase.getDelegate().onPause();
        }
        NFDebug.LogI(">>>>>>>>>>>>>>>>>>>>>>>>>>onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        if(UMShareBase.getDelegate() != null){
            UMShareBase.getDelegate().onResume();
        }
        NFDebug.LogI(">>>>>>>>>>>>>>>>>>>>>>>>>>onResume");
        // Only the 0 to 1 step happens here, so the initial -1 survives every resume until a stop
        // in the background.
        if (isForeground == 0) {
            isForeground = 1;
        }
    }

    @Override
    public void onStop() {
        NFDebug.LogI(">>>>>>>>>>>>>>>>>>>>>>>>>>onStop");
        super.onStop();
        boolean isBackground = !Common.isAppOnForeground(m_instance);
        if (isBackground) {
            isForeground = 0;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(UMShareBase.getDelegate() != null){
            UMShareBase.getDelegate().onDestroy();
        }
    }

    public void hideLogo() {


    }

    public void copyTextToClipboard(String str) throws Exception{
        // Prepares a Looper when the calling thread has none, such as a worker thread calling in;
        // the UI thread already has one.
        if(Looper.myLooper() == null)
        {
            Looper.prepare();
        }
        // getTextFromClipboard reads this field, so reading returns text only after at least one
        // copy through this method.
        m_clipboard = (ClipboardManager)m_instance.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("data",str);
        m_clipboard.setPrimaryClip(clip);
    }

    public String getTextFromClipboard(){
        if (m_clipboard != null && m_clipboard.hasPrimaryClip()) {
            // 检查剪切板的数据类型
            ClipDescription description = m_clipboard.getPrimaryClipDescription();
            if (description.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                // 获取剪切板中的文本数据
                ClipData.Item item = m_clipboard.getPrimaryClip().getItemAt(0);
                CharSequence text = item.getText();
                return text.toString();
            }
        }
        // The literal string "null" comes back when nothing was copied here yet, when the
        // clipboard is empty, or when its first clip is not plain text.
        return "null";
    }

    public FrameLayout getView(){
        return mUnityPlayer;
    }
}

/*
 * Base for the SDK adapters. It holds the state they share: the host activity, a configuration
 * object, debug and init flags, and a channel. Its lifecycle, message and push hooks do nothing
 * here, so a subclass overrides only the ones it needs, and callers can invoke any hook on any
 * adapter.
 */
package com.nf.adapter;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.nf.util.NFString;
import com.tradplus.ads.LibBase;
import com.alibaba.fastjson.JSONObject;

public class BaseAdapter extends LibBase {
    protected JSONObject mParaObject;
    protected Activity mActivity;
    protected boolean _isDebug;
    //未初始化,true:已初始化
    protected boolean isInit=false;
    protected String mParameterChannel="";//配置文件中的channel参数

    /**
     * Cache for GetParameterChannel. It starts empty, so the first call builds it from
     * mParameterChannel. mParameterChannel must therefore be set before that call, or "_" alone is
     * cached and kept.
     */
    private String mParameter="";

    public BaseAdapter() {

    }

    @Deprecated
    public void initApplication(Application application) {
    }

    public void init(Application application) {
    }

    public void init(Activity activity) {
    }

    public Activity GetActivity(){
        return mActivity;
    }

    public void onResume() {
    }

    public void onResume(Bundle bundle) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void onStop() {
    }

    public void onPause() {
    }

    public void myHandleMessage(Message msg) {
    }

    public void onNewIntent(Intent intent) {
    }
    /**
     * Returns mParameterChannel with a "_" prefix, e.g. "gp" gives "_gp". The result is kept in
     * mParameter and rebuilt only while NFString.IsNullOrEmpty accepts the stored value.
     */
    public String GetParameterChannel(){
        if(NFString.IsNullOrEmpty(mParameter)) {
            mParameter = "_"+mParameterChannel;
        }
        return mParameter;
    }
    public void initSdk(){

    }
    public JSONObject ParaObject(){
        return mParaObject;
    }
    public void Init(){

    }

    public void Init(Activity activity) {
    }

    public void Init(Application application) {
    }

    public void handlePushData(boolean isTap) {
    }
}

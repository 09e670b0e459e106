/*
 * Activity base that forwards each lifecycle step to the ActivityService singleton and lets that
 * service call back into it. In onCreate the service receives two callbacks: one routes Messages
 * to myHandleMessage, and the other hands a time value to onResume2. onResume2 asks the service to
 * show a splash and, when the service reports a splash ad for that time, reflectively calls a
 * static EnterForeground method. Splash and render requests are passed straight to the service.
 */
package com.nf.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;

import com.nf.cinterface.CBMessage;
import com.nf.cinterface.CallBack1;
import com.nf.custom_enum.AdsType;
import com.nf.service.ActivityService;
import com.nf.util.NFDebug;
import com.nf.util.NFFactory;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ActivityBase extends Activity {

    int isForeground = -1;
    /**
     * Resolved on the first enterForeground call and reused afterwards, so the reflective lookup
     * runs once per instance.
     */
    Method mEnterForeground = null;
    String classNameLocalNotification = "com.nf.service.UnitySendMessage";
    String staticMethodName_EnterForeground = "EnterForeground";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The service keeps both callbacks, and subclasses receive its messages by overriding
        // myHandleMessage.
        ActivityService.getInstance().OnCreate(this, new CBMessage() {
                    @Override
                    public void onCallBack(Message msg) {
                        ActivityBase.this.myHandleMessage(msg);
                    }
                },
                new CallBack1() {
                    @Override
                    public void onCallBack(Object param) {
                        // The service must pass a non-null Long here, since any other type fails
                        // the cast and null fails unboxing to long.
                        ActivityBase.this.onResume2((Long) param);
                    }
                });
    }

    public void renderView() {
        ActivityService.getInstance().RenderView();
    }

    public void myHandleMessage(Message msg) {
        NFDebug.LogD("myHandleMessage");
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityService.getInstance().OnResume();
    }

    protected void onResume2(long lastTime) {
        ActivityService.getInstance().showSplash(2, lastTime);
        if (ActivityService.getInstance().isShowSplashAd(lastTime)) {
            enterForeground();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActivityService.getInstance().OnPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        ActivityService.getInstance().OnStop();
    }

    @Override
    protected void onDestroy() {
        NFDebug.LogI("app onDestroy");
        ActivityService.getInstance().OnDestroy();
        super.onDestroy();
    }


    public void showAd(@AdsType int adType, String adId, int uiCount, int count) {

    }

    protected void showSplash() {
        ActivityService.getInstance().showSplash();
    }

    protected void closeSplash() {
        ActivityService.getInstance().closeSplash();
    }

    protected void enterForeground() {
        try {
            if (mEnterForeground == null) {
                mEnterForeground = NFFactory.GetStaticMethod(classNameLocalNotification, staticMethodName_EnterForeground, String.class);
            }
            // The target is static, so reflection ignores the this receiver, and its single String
            // argument is an empty string.
            mEnterForeground.invoke(this, "");
        } catch (IllegalAccessException e1) {
            NFDebug.LogE("enterForeground IllegalAccessException error =" + e1.getMessage());
            e1.printStackTrace();
        } catch (InvocationTargetException e2) {
            NFDebug.LogE("enterForeground InvocationTargetException error =" + e2.getMessage());
            e2.printStackTrace();
        }
    }
}

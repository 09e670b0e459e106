/*
 * Holds a context set by setAppLanguage and resolves string resource ids through it, so
 * GetLanguage must be called only after that; getSystemLocale returns the default locale.
 */
package com.nf.util;

import android.content.Context;

import java.util.Locale;

public class NFLanguage {

    private static final String TAG = "LocalManageUtil";
    private static Context mContext;
    public static void setAppLanguage(Context context){
        mContext=context;
    }
    /**
     * 获取系统的locale
     *
     * @return Locale对象
     */
    public static Locale getSystemLocale() {
        return Locale.getDefault();
    }
    public static String GetLanguage(int id){
        return   mContext.getString(id);
    }
}

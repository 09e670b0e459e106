/*
 * Loads classes by name through reflection. GetStaticMethod returns a public method for the caller
 * to invoke, or logs and returns null. GetInstanceMethod calls a public static no-argument factory
 * method, treats its result as a BaseAdapter and initialises it with the activity.
 */
package com.nf.util;

import android.app.Activity;

import com.nf.adapter.BaseAdapter;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class NFFactory {

    public static Method GetStaticMethod(String path, String methodName, Class<?>... parameterTypes) {
        try {
            Class<?> clz = Class.forName(path);
            // getMethod finds only public methods, including inherited ones, whose parameter types
            // match parameterTypes exactly.
            return clz.getMethod(methodName,parameterTypes);
        } catch (ClassNotFoundException e) {
            NFDebug.LogE(" ClassNotFoundException error =  " + e.getMessage() + " -> "+ methodName);
        } catch (NoSuchMethodException e) {
            NFDebug.LogE("NoSuchMethodException error = " + e.getMessage() + " -> "+ methodName);
        }
        return null;
    }

    public static BaseAdapter GetInstanceMethod(String path, String methodName, Activity activity) {
        try {
            Class<?> clz = Class.forName(path);
            // invoke(null) works because the method is static; a null result skips init and is
            // returned as it is.
            BaseAdapter adatper = (BaseAdapter) clz.getMethod(methodName).invoke(null);
            if (null != adatper) {
                adatper.init(activity);
            }
            return adatper;
        } catch (ClassNotFoundException e) {
            NFDebug.LogE("ClassNotFoundException error =  " + e.getMessage() + " -> "+ methodName);
        } catch (NoSuchMethodException e) {
            NFDebug.LogE("NoSuchMethodException error = " + e.getMessage() + " -> "+ methodName);
        } catch (IllegalAccessException e) {
            NFDebug.LogE("IllegalAccessException error =" + e.getMessage() + " -> "+ methodName);
            // 可以访问，但是无访问权限
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            NFDebug.LogE("InvocationTargetException error =" + e.getMessage() + " -> "+ methodName);
            // 被调用的方法内部抛出了异常
            e.printStackTrace();
        }

        return null;
    }
}

/*
 * Thin typed wrapper over one private SharedPreferences file named "myData". SetContext stores the
 * first non-null context, and getSharedPreferences opens the file lazily and caches it. Until a
 * context exists, every setter does nothing, every getter returns its default, and each lookup
 * reports the missing context. Writes go through apply, so later reads see them at once while
 * saving to disk happens in the background.
 */
package com.nf.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.nf.notification.NFNotification;

import java.util.Iterator;
import java.util.Map;

public class NFSetting {
    private static SharedPreferences mRead = null;
    private static Context m_Context = null;
    private static SharedPreferences getSharedPreferences() {
        // Reports a missing context on every call but still continues, and returns null in that
        // case.
        if (null==m_Context){
            NFDebug.LogE("mContext");
            NFNotification.Push("Firebase_Data_Log","LogException",new Exception("NFSetting mContext is null"));
        }
            
        // The preferences object is created once and reused; a null result is retried on the next
        // call.
        if (null == mRead) {
            if (m_Context != null) {
               mRead = m_Context.getSharedPreferences("myData", Context.MODE_PRIVATE);
            }
        }
        return mRead;
    }

    /**
     * Once a context is set, later ones are ignored.
     */
    public static void SetContext(Context context) {
        if (m_Context == null)
            m_Context = context;
    }
    /**
     * All entries go through one editor and a single apply; keys and values must be Strings or the
     * casts throw.
     */
    public static void SetMap(Map<String,String> map)
    {
        SharedPreferences pref=getSharedPreferences();
        if(pref!=null)
        {
            SharedPreferences.Editor editor =pref.edit();
            Iterator it = map.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry =(Map.Entry) it.next(); //将entrySet转换为Iterator迭代器， //然后Ietrator.next()得到数据的类型为Map.Entry类型
                editor.putString((String) entry.getKey(), (String) entry.getValue());
            }
            editor.apply();
        }
    }
    public static void SetString(String key, String value) {
        SharedPreferences pref=getSharedPreferences();
        if(pref!=null)
        {
            SharedPreferences.Editor editor =pref.edit();
            editor.putString(key, value);
            editor.apply();
        }
    }

    public static String GetString(String key) {
        SharedPreferences pref=getSharedPreferences();
        if(pref!=null)
        {
           // Missing keys give "0", not an empty string; use the two-argument overload for another
           // default.
           return pref.getString(key,"0");
        }
        return "0";
    }
    public static String GetString(String key,String defval) {
        SharedPreferences pref=getSharedPreferences();
        if(pref!=null)
        {
            return pref.getString(key,defval);
        }
        return defval;
    }
    public static void SetInt(String key, int value) {
        SharedPreferences pref=getSharedPreferences();
        if(pref!=null)
        {
            SharedPreferences.Editor editor =pref.edit();
            editor.putInt(key, value);
            editor.apply();
        }
    }
    /**
     * A key stored by a different setter type makes SharedPreferences throw ClassCastException
     * here and in the other getters.
     */
    public static int GetInt(String key) {
        SharedPreferences pref=getSharedPreferences();
        if(pref!=null)
        {
           return pref.getInt(key,0);
        }
        return 0;
    }

    public static void SetLong(String key, long value) {
        SharedPreferences pref=getSharedPreferences();
        if(pref!=null)
        {
            SharedPreferences.Editor editor =pref.edit();
            editor.putLong(key, value);
            editor.apply();
        }
    }
    /**
     * Returns a boxed Long; both paths give 0 when nothing is stored.
     */
    public static Long GetLong(String key) {
        SharedPreferences pref=getSharedPreferences();
        if(pref!=null)
        {
            return pref.getLong(key,0);
        }
        return 0L;
    }
    public static void SetFloat(String key, float value) {
        SharedPreferences pref=getSharedPreferences();
        if(pref!=null)
        {
            SharedPreferences.Editor editor =pref.edit();
            editor.putFloat(key, value);
            editor.apply();
        }
    }
    public static float GetFloat(String key) {
        SharedPreferences pref=getSharedPreferences();
        if(pref!=null)
        {
            return pref.getFloat(key,0f);
        }
        return 0f;
    }
    public static void SetBool(String key, boolean value) {
        SharedPreferences pref=getSharedPreferences();
        if(pref!=null)
        {
            SharedPreferences.Editor editor =pref.edit();
            editor.putBoolean(key, value); //boolean
            editor.apply();
        }
    }
    public static boolean GetBool(String key) {
        SharedPreferences pref=getSharedPreferences();
        if(pref!=null)
        {
            return pref.getBoolean(key,false);
        }
        return false;
    }
}

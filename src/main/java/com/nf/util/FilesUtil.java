/*
 * File helpers in two groups: plain checks and text reads from streams or assets, and a static
 * cache of Properties files loaded from assets and keyed by file name. intProperties must be
 * called for a file before GetProperties or GetAllProperties, which return null for any file not
 * yet loaded. GetFilePath and GetAbsolutePath build paths under the app's external files area.
 * GetFilePath falls back to internal storage and creates the directory.
 */
package com.nf.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class FilesUtil {
    /**
     * Entries are added only by intProperties and are never removed or reloaded.
     */
    private static Map<String, Properties> m_PropertiesMap = new HashMap<String, Properties>() {
    };

    public static boolean fileIsExists(String strFile) {
        // Directories also count as existing; any exception, such as one from a null path, yields
        // false.
        try {
            File f = new File(strFile);
            if (!f.exists()) {
                return false;
            }

        } catch (Exception e) {
            return false;
        }

        return true;
    }

    /**
     * 从InputStream输入流中读取文本字符串
     * @param is        输入流
     * @param charset   文本编码
     * @return          返回读取到的字符串。
     * @throws IOException
     */
    public static String readStringFromStream(InputStream is, String charset) throws IOException {
        Reader reader = null;
        try {
            reader = new InputStreamReader(is, charset);
            StringBuilder sb = new StringBuilder();
            int readSize;
            char buf[] = new char[512];
            // Reads up to 512 chars at a time until read returns -1, appending each chunk.
            for (; (readSize = reader.read(buf)) > 0; sb.append(buf, 0, readSize)) {
            }
            return sb.toString();
        } finally {
            // 关闭reader时其下的输入流也会被关闭
            if (reader != null) {
                reader.close();
            }
        }
    }

    /**
     * 读取Asset文本文件
     * @param context   内容对象
     * @param fileName  文件名
     * @return  返回文件内容
     */
    public static String readStringFromAsset(Context context, String fileName) {
        // Reads the asset as UTF-8 and returns null when it is missing or cannot be read.
        String ret = null;
        try {
            ret = readStringFromStream(context.getAssets().open(fileName), "utf-8");
        } catch (IOException e) {
        }
        return ret;
    }

    public static void intProperties(Context c, String file) {
        try {
            // A file that failed to load is not stored, so the next call tries it again.
            if (!m_PropertiesMap.containsKey(file)) {
                Properties properties = new Properties();
                try (InputStreamReader reader = new InputStreamReader(c.getAssets().open(file), StandardCharsets.UTF_8)) {
                    properties.load(reader);
                }
                m_PropertiesMap.put(file, properties);
            }
        } catch (IOException exception) {
            exception.printStackTrace();
            NFDebug.LogE("intProperties " + exception.getMessage());
        }
    }

    public static String GetProperties(String file, String key) {
        if (m_PropertiesMap.containsKey(file)) {
            // Null when the file is loaded but lacks the key.
            return m_PropertiesMap.get(file).getProperty(key);
        }
        return null;
    }

    public static Iterator GetAllProperties(String file) {
        if (m_PropertiesMap.containsKey(file)) {
            Properties properties = m_PropertiesMap.get(file);
            Set<Map.Entry<Object, Object>> set = properties.entrySet();
            // The raw iterator yields Map.Entry items whose keys and values come out as Object and
            // need casting.
            Iterator it = set.iterator();
            return it;
        }
        return null;
    }


    public static String GetFilePath(Context context, String dir) {
        return GetFilePath(context, dir, true);
    }

    public static String GetFilePath(Context context, String dir, boolean isSdSave) {
        String filesDir = null;
        // External storage is used only when it is mounted and isSdSave is true; otherwise, for
        // example, dir "logs" gives the internal files directory plus "/logs".
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && isSdSave) {
            filesDir = context.getExternalFilesDir(dir).getAbsolutePath();
        } else {
            filesDir = context.getFilesDir() + File.separator + dir;
        }
        // 判断文件目录是否存在
        File file = new File(filesDir);
        // Creates the directory and any parents so that callers can write into the returned path
        // directly.
        if (!file.exists()) {
            file.mkdirs();
        }
        return filesDir;
    }

    public static String GetAbsolutePath(Context context,String name)
    {
        // Points at the root of the external files area and neither creates nor checks the named
        // file.
        String filePath = context.getExternalFilesDir("").getAbsolutePath();
        return filePath+"/"+name;
    }
}

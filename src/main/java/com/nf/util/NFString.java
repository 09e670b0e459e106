/*
 * String tests and a suffix-based type code. IsNullOrEmpty2 also treats any text containing
 * "NullOrEmpty" or "testStr" as empty, and CheckDataType maps a key's suffix to a number.
 */
package com.nf.util;

public class NFString {
    public static boolean IsNullOrEmpty(String str) {
        return null == str || str.isEmpty();
    }
    @Deprecated
    public static boolean IsNullOrEmptyOrTest(String str) {
       return IsNullOrEmpty2(str);
    }
    public static boolean IsNullOrEmpty2(String str) {
        return null == str || str.isEmpty()|| str.contains("NullOrEmpty")|| str.contains("testStr");
    }
    /**
     * 按key的后缀判断数据类型
     *
     * @param value _int结尾为1，_long结尾为2，_double结尾为3，_bool结尾为4，_json结尾为5
     * @return 类型编号，其他（字符串）为6
     */
    public static int CheckDataType(String value) {
        // Suffixes are tested in order and are exact and case-sensitive; for example "score_int"
        // gives 1, "score_Int" gives 6, and a null value throws NullPointerException.
        if (value.endsWith("_int"))//int
        {
            return 1;
        } else if (value.endsWith("_long"))//long
        {
            return 2;
        } else if (value.endsWith("_double"))//double
        {
            return 3;
        } else if (value.endsWith("_bool"))//bool
        {
            return 4;
        } else if (value.endsWith("_json"))//json
        {
            return 5;
        }
        else {
            return 6;//string
        }
    }

}

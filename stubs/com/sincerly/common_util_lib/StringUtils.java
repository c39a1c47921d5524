// Stand-in for the common_util_lib library (com.sincerly), which no registry serves: only the members this
// app calls.
package com.sincerly.common_util_lib;

/**
 * 字符串工具.
 */
public class StringUtils {

    /** null 转为 "", 其余原样返回. */
    public static String convertString(String s) {
        return s == null ? "" : s;
    }
}

// Stand-in for the common_util_lib library (com.sincerly), which no registry serves: only the members this
// app calls.
package com.sincerly.common_util_lib;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 登录信息存储 (一个 SharedPreferences 文件): token, uid, 用户名, 密码. 未保存时 get 返回 "".
 */
public class SharedPreferencesUtils {
    private static final String FILE_NAME = "common_util_lib_user";
    private static final String KEY_TK = "tk";
    private static final String KEY_UID = "uid";
    private static final String KEY_USERNAME = "username";
    private static final String KEY_USERPWD = "userpwd";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    private static String get(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    private static void put(Context context, String key, String value) {
        prefs(context).edit().putString(key, value == null ? "" : value).apply();
    }

    public static String getTK(Context context) {
        return get(context, KEY_TK);
    }

    public static void saveTK(Context context, String tk) {
        put(context, KEY_TK, tk);
    }

    public static String getUid(Context context) {
        return get(context, KEY_UID);
    }

    public static void saveUid(Context context, String uid) {
        put(context, KEY_UID, uid);
    }

    public static String getUsername(Context context) {
        return get(context, KEY_USERNAME);
    }

    public static void saveUsername(Context context, String username) {
        put(context, KEY_USERNAME, username);
    }

    public static String getUserpwd(Context context) {
        return get(context, KEY_USERPWD);
    }

    public static void saveUserpwd(Context context, String userpwd) {
        put(context, KEY_USERPWD, userpwd);
    }
}

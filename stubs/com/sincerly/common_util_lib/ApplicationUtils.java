// Stand-in for the common_util_lib library (com.sincerly), which no registry serves: only the members this
// app calls.
package com.sincerly.common_util_lib;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用信息.
 */
public class ApplicationUtils {

    /** 本应用的 versionCode, 取不到为 0. */
    @SuppressWarnings("deprecation")
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}

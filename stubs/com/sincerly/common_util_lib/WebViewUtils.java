// Stand-in for the common_util_lib library (com.sincerly), which no registry serves: only the members this
// app calls.
package com.sincerly.common_util_lib;

import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * WebView 初始化.
 */
public class WebViewUtils {

    /** 打开 JavaScript 与 DOM storage. */
    public static void init(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }
}

/*
 * Exposes three methods to WebView page scripts: two read the stored user id and token, and pay
 * hands its arguments to ObserverMap.
 */
package com.dralero.idcardclient.config;

import android.util.Log;
import android.webkit.JavascriptInterface;

import com.sincerly.common_util_lib.SharedPreferencesUtils;
import com.dralero.idcardclient.EApplication;
import com.dralero.idcardclient.utils.ObserverMap;

public class WebJavaInterface {

    @JavascriptInterface
    public String getUserId() {
        return SharedPreferencesUtils.getUid(EApplication.getAppContext());
    }

    @JavascriptInterface
    public String getUserToken() {
        return SharedPreferencesUtils.getTK(EApplication.getAppContext());
    }

    @JavascriptInterface
    public void pay(String vipType, String payType) {
        Log.e("tag", "vipType:" + vipType + " payType:" + payType);
        // Forwards both strings unchanged under the key ChongZhiActivity.
        ObserverMap.pay("ChongZhiActivity", vipType, payType);
    }
}

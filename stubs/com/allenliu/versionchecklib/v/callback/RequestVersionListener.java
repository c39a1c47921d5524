// Stand-in for the AllenVersionChecker library (com.allenliu.versionchecklib), which no registry
// serves: only the members this app calls.
package com.allenliu.versionchecklib.v.callback;

import com.allenliu.versionchecklib.v.builder.UIData;

public interface RequestVersionListener {

    /**
     * 主线程回调，result 为接口返回的正文；返回 null 表示无需更新。
     */
    UIData onRequestVersionSuccess(String result);

    void onRequestVersionFailure(String message);
}

// Stand-in for the AllenVersionChecker library (com.allenliu.versionchecklib), which no registry
// serves: only the members this app calls.
package com.allenliu.versionchecklib.v.callback;

public interface ForceUpdateListener {

    /**
     * 用户取消更新对话框时回调。
     */
    void onShouldForceUpdate();
}

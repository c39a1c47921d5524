// Stand-in for the WeChat Pay result helper of the common_wx library, which no registry serves:
// only the members this app calls, plus the dispatch WxPayUtils uses to report an outcome.
package com.dralero.common_wx;

import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.lang.ref.WeakReference;

/**
 * 把微信支付结果转给当前绑定的界面（只保留弱引用，不拖住 Activity）。
 */
public class WxPayResult {

    public interface PayResult {
        void onSuccess();

        void onCancel();

        void onError();

        void onResponseCode(int code);
    }

    private static final WxPayResult INSTANCE = new WxPayResult();

    private WeakReference<PayResult> target;

    private WxPayResult() {
    }

    public static WxPayResult getInstance() {
        return INSTANCE;
    }

    public void attachEvent(PayResult payResult) {
        target = new WeakReference<>(payResult);
    }

    /**
     * 按微信的结果码回调：0 成功，-2 取消，其余都是出错。
     */
    public void onResp(int errCode) {
        PayResult payResult = target == null ? null : target.get();
        if (payResult == null) {
            return;
        }
        payResult.onResponseCode(errCode);
        if (errCode == BaseResp.ErrCode.ERR_OK) {
            payResult.onSuccess();
        } else if (errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            payResult.onCancel();
        } else {
            payResult.onError();
        }
    }
}

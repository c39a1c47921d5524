// Stand-in for the CCB (China Construction Bank) pay SDK (com.ccb.ccbnetpay), which no registry
// serves: only the members this app calls. Billing stand-in: it never pays.
package com.ccb.ccbnetpay.platform;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ccb.ccbnetpay.message.CcbPayResultListener;

/**
 * 建行支付入口。这里没有建行支付：pay() 不付款（订单参数和支付方式都用不上），只在主线程回调 onFailed 说明原因。
 */
public class CcbPayPlatform extends Platform {

    private final Activity activity;
    private final CcbPayResultListener listener;

    private CcbPayPlatform(Builder builder) {
        activity = builder.activity;
        listener = builder.listener;
    }

    @Override
    public void pay() {
        final String message = "建行支付在此环境中不可用，请选择其他支付方式";
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && !activity.isFinishing()) {
                    listener.onFailed(message);
                }
            }
        });
    }

    public static class Builder {

        private Activity activity;
        private CcbPayResultListener listener;
        private String params;
        private PayStyle payStyle = PayStyle.APP_OR_H5_PAY;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setListener(CcbPayResultListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setParams(String params) {
            this.params = params;
            return this;
        }

        public Builder setPayStyle(PayStyle payStyle) {
            this.payStyle = payStyle;
            return this;
        }

        public CcbPayPlatform build() {
            return new CcbPayPlatform(this);
        }
    }
}

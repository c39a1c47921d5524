// Stand-in for the common_util_lib library (com.sincerly), which no registry serves: only the members this
// app calls. BILLING STAND-IN: the Alipay SDK cannot be had, so startAlipay never pays; it answers "4000"
// (order not paid) as the Alipay result would.
package com.sincerly.common_util_lib;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付宝支付入口 (替身: 不会付款).
 */
public class PayUtils {

    /**
     * 向 handler 发送 what 消息, obj 为结果 Map: resultStatus 为 "4000" 支付失败, memo 为说明.
     */
    public static void startAlipay(Activity activity, Handler handler, int what, String orderInfo) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("memo", "本版本不含支付宝支付，订单未支付");
        result.put("result", "");
        Message msg = handler.obtainMessage(what, result);
        handler.sendMessage(msg);
    }
}

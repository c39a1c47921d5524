// Stand-in for the WeChat Pay launcher of the common_wx library, which no registry serves: only the
// members this app calls, on the real WeChat SDK (com.tencent.mm.opensdk).
package com.dralero.common_wx;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxPayUtils {

    private static final WxPayUtils INSTANCE = new WxPayUtils();

    private WxPayUtils() {
    }

    public static WxPayUtils getInstance() {
        return INSTANCE;
    }

    /**
     * 创建微信 API；appId 随订单下发，在 pay() 里注册。
     */
    public IWXAPI reg(Context context) {
        return WXAPIFactory.createWXAPI(context.getApplicationContext(), null, true);
    }

    /**
     * 用订单参数拉起微信支付。微信拒绝（如未安装微信）时经 WxPayResult 报出错。
     */
    public void pay(IWXAPI api, WxPayReuqestParams params) {
        api.registerApp(params.getAppid());
        PayReq req = new PayReq();
        req.appId = params.getAppid();
        req.partnerId = params.getPartnerid();
        req.prepayId = params.getPrepayid();
        req.packageValue = params.getPackageX();
        req.nonceStr = params.getNoncestr();
        req.timeStamp = params.getTimestamp();
        req.sign = params.getSign();
        if (!api.sendReq(req)) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    WxPayResult.getInstance().onResp(BaseResp.ErrCode.ERR_SENT_FAILED);
                }
            });
        }
    }
}

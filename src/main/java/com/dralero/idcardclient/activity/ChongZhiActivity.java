/*
 * Hosts the membership recharge web page in a WebView and carries out the payment that the page
 * chooses. doWork loads the page, registers the activity in ObserverMap and with WxPayResult, and
 * obtains the IWXAPI handle. pay() then dispatches to an Alipay, Wx or CcbPayPlatform order
 * request, or opens CodePayActivity. Each order request posts the stored uid and a type with the
 * token header, and a code "0" reply is handed to the matching payment SDK. A reported success
 * shows a toast and finishes the activity, with a one-second delay for the Alipay and Wx paths.
 * Back navigation walks the WebView history before leaving.
 */
package com.dralero.idcardclient.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.ccb.ccbnetpay.message.CcbPayResultListener;
import com.ccb.ccbnetpay.platform.CcbPayPlatform;
import com.ccb.ccbnetpay.platform.Platform;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sincerly.common_util_lib.AndroidUtils;
import com.sincerly.common_util_lib.PayUtils;
import com.sincerly.common_util_lib.SharedPreferencesUtils;
import com.sincerly.common_util_lib.WebViewUtils;
import com.sincerly.common_util_lib.phone.LogUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.dralero.common_wx.WxPayResult;
import com.dralero.common_wx.WxPayReuqestParams;
import com.dralero.common_wx.WxPayUtils;
import com.dralero.idcardclient.R;
import com.dralero.idcardclient.base.BaseActivity;
import com.dralero.idcardclient.bean.response.AliPayOrder;
import com.dralero.idcardclient.bean.response.JianSheResponse;
import com.dralero.idcardclient.bean.response.WXPayBeanResponse;
import com.dralero.idcardclient.config.AppConfig;
import com.dralero.idcardclient.config.WebJavaInterface;
import com.dralero.idcardclient.utils.ObserverMap;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.Call;

public class ChongZhiActivity extends BaseActivity implements WxPayResult.PayResult, ObserverMap.IPageDataChangeObserver {
    private static final String TAG = "RechargeActivity";


    @BindView(R.id.statusBar)
    View statusBar;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.backLayout)
    LinearLayout backLayout;
    @BindView(R.id.title_center)
    TextView titleCenter;
    @BindView(R.id.add)
    ImageView add;
    @BindView(R.id.search)
    ImageView search;
    @BindView(R.id.city)
    TextView city;
    @BindView(R.id.rightTitle)
    TextView rightTitle;
    @BindView(R.id.rightTitleLayout)
    LinearLayout rightTitleLayout;
    @BindView(R.id.searchLayout)
    LinearLayout searchLayout;
    @BindView(R.id.t2)
    RelativeLayout t2;
    @BindView(R.id.titleLayout)
    LinearLayout titleLayout;

    /**
     * Convenience launcher; it needs no extras because the page loads a fixed URL.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ChongZhiActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chong_zhi;
    }

    @BindView(R.id.webView)
    WebView webView;

    @Override
    public void doWork() {
        super.doWork();
        titleCenter.setText("会员充值");
        WebViewUtils.init(webView);
        // Root route of the recharge page; onPageFinished compares against this exact string to
        // restore the default title.
        webView.loadUrl(AppConfig.NET_URL + "/zfshow/#/");
        // Exposes a WebJavaInterface to the page's scripts under the name "aa".
        webView.addJavascriptInterface(new WebJavaInterface(), "aa");
        webView.setWebViewClient(new WebViewClient() {


            // This String overload is the one the WebView calls on older API levels; returning
            // true cancels navigation to every URL reported here, which is only logged.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("tag", url);
                return true;
            }

            @Nullable
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // getUrl on WebResourceRequest exists only from API 21, hence the guard; the
                // request always falls through to the default handling.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Log.e("tag", request.getUrl().getPath());
                }
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The title follows the hash route of the finished page: for example, NET_URL +
                // "/zfshow/#/annual" sets "活动详情". Any route not listed leaves the previous title
                // in place.
                if (url.equals(AppConfig.NET_URL + "/zfshow/#/")) {
                    titleCenter.setText("会员充值");
                } else if (url.equals(AppConfig.NET_URL + "/zfshow/#/annual")) {
                    titleCenter.setText("活动详情");
                } else if (url.equals(AppConfig.NET_URL + "/zfshow/#/familiar")) {
                    titleCenter.setText("常见问题");
                } else if (url.equals(AppConfig.NET_URL + "/zfshow/#/consent")) {
                    titleCenter.setText("服务通服务协议");
                }
            }

            // The request overload, dispatched on newer API levels, defers to the default and lets
            // the WebView navigate normally.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
        // The key must match the one removed in onDestroy.
        ObserverMap.reg("ChongZhiActivity", this);

        // Makes this activity the receiver of onCancel, onSuccess, onError and onResponseCode for
        // Wx payments.
        WxPayResult.getInstance().attachEvent(this);
        // The returned handle is kept for createWxPayOrder, which passes it to WxPayUtils.pay.
        api = WxPayUtils.getInstance().reg(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the registration made in doWork, using the same key.
        ObserverMap.remove("ChongZhiActivity");
    }

    @OnClick(R.id.backLayout)
    public void onViewClicked() {
        // The title bar's back area first steps back through the page's history and leaves through
        // backToActivity only once there is no history left.
        if (canGoBack()) {
            webView.goBack();
        } else {
            backToActivity();
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key follows the same history rule but leaves with finish instead of
        // backToActivity.
        if (canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    /**
     * type is "1" or "2", chosen in pay from the page's vipType. On code "0", the order string in
     * data goes to PayUtils.startAlipay, together with mHandler and message code 1, which
     * handleMessage matches.
     */
    private void createAliPayOrder(String type) {
        showLoadingDialog();
        OkHttpUtils.post()
                .url(AppConfig.PAY_ALIPAY_GY)
                .addHeader("token", SharedPreferencesUtils.getTK(ChongZhiActivity.this))
                .addParams("uid", SharedPreferencesUtils.getUid(ChongZhiActivity.this))
                .addParams("type", type)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        hideLoadingDialog();
                        LogUtils.e("tag", "onError");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        hideLoadingDialog();
                        LogUtils.e("tag", "onResponse" + response);
                        Type type = new TypeToken<AliPayOrder>() {
                        }.getType();
                        AliPayOrder aliPayOrder = new Gson().fromJson(response, type);
                        if (aliPayOrder != null) {
                            if ("0".equals(aliPayOrder.getCode())) {
                                PayUtils.startAlipay(ChongZhiActivity.this, mHandler, 1, aliPayOrder.getData());
                            } else if ("2".equals(aliPayOrder.getCode())) {
                                toLogin();
                            } else {
                                showToast(aliPayOrder.getMsg());
                            }
                        }
                    }
                });
    }

    /**
     * Null until doWork registers it, so the Wx path works only after doWork has run.
     */
    private IWXAPI api;

    /**
     * 生产微信支付信息
     **/
    private void createWxPayOrder(String type) {
        showLoadingDialog();
        // On code "0", each field of the reply's data is copied into a WxPayReuqestParams and
        // handed to WxPayUtils. The outcome arrives later through the WxPayResult callbacks below,
        // not through this callback.
        OkHttpUtils.post()
                .url(AppConfig.PAY_WX_GY)
                .addHeader("token", SharedPreferencesUtils.getTK(ChongZhiActivity.this))
                .addParams("uid", SharedPreferencesUtils.getUid(ChongZhiActivity.this))
                .addParams("type", type)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        hideLoadingDialog();
                        LogUtils.e("tag", "onError");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        hideLoadingDialog();
                        Type type = new TypeToken<WXPayBeanResponse>() {
                        }.getType();
                        WXPayBeanResponse wxPayBeanResponse = new Gson().fromJson(response, type);
                        if (wxPayBeanResponse != null) {
                            if ("0".equals(wxPayBeanResponse.getCode())) {
                                WXPayBeanResponse.DataBean data = wxPayBeanResponse.getData();
                                WxPayReuqestParams wxPayReuqestParams = new WxPayReuqestParams();
                                wxPayReuqestParams.setAppid(data.getAppid());
                                wxPayReuqestParams.setNoncestr(data.getNoncestr());
                                wxPayReuqestParams.setPackageX(data.getPackageX());
                                wxPayReuqestParams.setPartnerid(data.getPartnerid());
                                wxPayReuqestParams.setPrepayid(data.getPrepayid());
                                wxPayReuqestParams.setSign(data.getSign());
                                wxPayReuqestParams.setTimestamp(data.getTimestamp());
                                WxPayUtils.getInstance().pay(api, wxPayReuqestParams);
                            } else if ("2".equals(wxPayBeanResponse.getCode())) {
                                toLogin();
                            } else {
                                showToast(wxPayBeanResponse.getMsg());
                            }
                        }
                    }
                });
    }

    @Override
    public void onCancel() {
        Toast.makeText(this, "支付取消！", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess() {
        showLoadingDialog();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ChongZhiActivity.this, "支付成功！", Toast.LENGTH_SHORT).show();
                hideLoadingDialog();
                finish();
            }
        }, 1000);
    }

    @Override
    public void onError() {
        Toast.makeText(this, "支付出错！", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponseCode(int code) {
        Log.e("tag", "微信支付回调结果码：" + code);
    }

    // 支付宝
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        @Override
        public void handleMessage(Message msg) {
            // 1 is the message code passed to startAlipay in createAliPayOrder.
            switch (msg.what) {
                case 1:
                    @SuppressWarnings("unchecked")
                    Map<String, String> result = (Map<String, String>) msg.obj;
                    // Each recognized resultStatus leads to the outcome named in its toast. Only
                    // the "9000" branch finishes the activity, again after a 1000 ms loading
                    // pause, and any other status is ignored.
                    String resultStatus = result.get("resultStatus");
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showLoadingDialog();
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(ChongZhiActivity.this, "支付宝支付成功！", Toast.LENGTH_SHORT).show();
                                hideLoadingDialog();
                                finish();
                            }
                        }, 1000);
                        break;
                    } else if (TextUtils.equals(resultStatus, "4000")) {
                        Toast.makeText(ChongZhiActivity.this, "支付宝支付失败！", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        Toast.makeText(ChongZhiActivity.this, "支付宝支付取消！", Toast.LENGTH_SHORT).show();
                    }
                default:
                    break;
            }
        }

        ;
    };

    /**
     * Unlike the Alipay and Wx requests, there is no code "2" login branch here: every code other
     * than "0" shows the server message. On success, data is passed unchanged to checkCCBC as the
     * parameter string for the payment SDK.
     */
    private void createJianSheOrder(String type) {
        showLoadingDialog();
        OkHttpUtils.post()
                .url(AppConfig.PAY_JIANSHE1_GY)
                .addHeader("token", SharedPreferencesUtils.getTK(ChongZhiActivity.this))
                .addParams("uid", SharedPreferencesUtils.getUid(ChongZhiActivity.this))
                .addParams("type", type)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        hideLoadingDialog();
                        LogUtils.e("tag", "onError");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        hideLoadingDialog();
                        LogUtils.e("tag", "onResponse" + response);
                        Type type = new TypeToken<JianSheResponse>() {
                        }.getType();
                        JianSheResponse jianSheResponse = new Gson().fromJson(response, type);
                        if (jianSheResponse != null) {
                            if ("0".equals(jianSheResponse.getCode())) {
                                checkCCBC(jianSheResponse.getData());
                            } else {
                                showToast(jianSheResponse.getMsg());
                            }
                        }
                    }
                });
    }

    //记录接口请求 日志标识TAG
    private static final String TAG1 = "RechargeActivity";
    //回调监听
    CcbPayResultListener listener = new CcbPayResultListener() {
        //接口请求成功的回调方法

        /**
         * 若返回中带有 INFORMURL，则附上 CCBPARAM 向该地址发送 GET 请求
         */
        @Override
        public void onSuccess(Map<String, String> retMsg) {
            // Every returned entry is logged first. Then two independent checks follow: a toast
            // appears only when SUCCESS parses as true and ERRCODE is "000000", and whenever
            // INFORMURL is present, a GET is sent to it. With INFORMURL U and CCBPARAM P, the
            // request goes to U?P, and to U alone when P is null or empty.
            Log.d(TAG1, "接口请求成功 --" + retMsg);
            StringBuffer retMsgBuffer = new StringBuffer();
            retMsgBuffer.append("接口请求成功 --"+retMsg+"\n");
            for(Map.Entry<String, String> entry:retMsg.entrySet()){
                retMsgBuffer.append("key --"+ entry.getKey() + " value --" + entry.getValue()+"\n");

                Log.d(TAG1 ,"key --"+entry.getKey() + " value --" + entry.getValue());
            }

            if (retMsg != null) {
                if (retMsg.containsKey("SUCCESS") && Boolean.parseBoolean(retMsg.get("SUCCESS"))) {
                    if (retMsg.containsKey("ERRCODE") && "000000".equals(retMsg.get("ERRCODE"))) {
                        showToast("交易成功！");
                    }
                }
                if (retMsg.containsKey("INFORMURL")) {
                    String informUrl = retMsg.get("INFORMURL");
                    String ccbParam = retMsg.get("CCBPARAM");
                    if (ccbParam != null && !"".equals(ccbParam)) {
                        response(informUrl + "?" + ccbParam);
                    } else {
                        response(informUrl);
                    }
                }
            }
        }

        //接口请求失败的回调方法
        @Override
        public void onFailed(String ret) {
            // The SDK's failure text is shown to the user as it is.
            showToast(ret);
            Log.d(TAG1, "接口请求失败 --" + ret);
        }
    };


    /**
     * Builds a CcbPayPlatform with the listener above and APP_OR_H5_PAY style; the result is
     * reported only through that listener's onSuccess or onFailed.
     */
    private void checkCCBC(String ccbParams) {
        AndroidUtils.getIp(this);
        CcbPayPlatform ccbPayPlatform = new CcbPayPlatform.Builder()
                .setActivity(this)
                .setListener(listener)
                .setParams(ccbParams)
                .setPayStyle(Platform.PayStyle.APP_OR_H5_PAY)
                .build();

        ccbPayPlatform.pay();
    }

    /**
     * Sends a GET to the given URL; neither callback acts on the outcome.
     */
    private void response(String url) {
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {

            }
        });
    }
    /**
     * Called through the ObserverMap.IPageDataChangeObserver interface. The work is posted to the
     * main looper so that the dialogs, toasts and activity starts run on the UI thread whichever
     * thread calls in.
     */
    @Override
    public void pay(final String vipType, final String payType) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // payType "0", "1" and "2" pick the Alipay, Wx and CcbPayPlatform requests. In
                // each case vipType "0" becomes type "1" and any other vipType becomes "2". "3"
                // opens CodePayActivity, and any other value does nothing.
                switch (payType) {
                    case "0":
                        Toast.makeText(ChongZhiActivity.this, "支付宝支付", Toast.LENGTH_SHORT).show();
                        if ("0".equals(vipType)) {
                            createAliPayOrder("1");
                        } else {
                            createAliPayOrder("2");
                        }
                        break;
                    case "1":
                        if ("0".equals(vipType)) {
                            createWxPayOrder("1");
                        } else {
                            createWxPayOrder("2");
                        }
                        break;
                    case "2":
                        if ("0".equals(vipType)) {
                            createJianSheOrder("1");
                        } else {
                            createJianSheOrder("2");
                        }
                        break;
                    case "3": {
                        Intent intent = new Intent(ChongZhiActivity.this, CodePayActivity.class);
                        // Request code 1 is the value onActivityResult checks.
                        startActivityForResult(intent, 1);
                        break;
                    }
                }
            }
        });
    }
    public boolean canGoBack(){
       return webView.canGoBack();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The activity finishes only for request code 1 with a true "result" extra; a cancelled
        // child or a missing extra leaves the recharge page open.
        if(requestCode ==  1){
            if(data !=  null){
                boolean result = data.getBooleanExtra("result", false);
                if(result){
                    finish();
                }
            }
        }
    }
}

/*
 * Shows a member recharge screen. On start it loads the recharge type, period and amount from the
 * server. It then lets the user pick one of four payment methods and starts the matching flow when
 * the pay button is tapped. currentType, set through the payment dialog and starting at 1
 * (Alipay), decides which request the button sends; the info request and the three order requests
 * post the saved token header, hide the loading dialog in both callbacks and parse the JSON reply
 * with Gson. Alipay results return through mHandler, WeChat results through the WxPayResult
 * callbacks attached in doWork, code payment through onActivityResult, and CCB results through
 * listener.
 */
package com.dralero.idcardclient.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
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
import com.sincerly.common_util_lib.StringUtils;
import com.sincerly.common_util_lib.phone.LogUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.dralero.common_wx.WxPayResult;
import com.dralero.common_wx.WxPayReuqestParams;
import com.dralero.common_wx.WxPayUtils;
import com.dralero.idcardclient.R;
import com.dralero.idcardclient.base.BaseActivity;
import com.dralero.idcardclient.bean.response.AliPayOrder;
import com.dralero.idcardclient.bean.response.JianSheResponse;
import com.dralero.idcardclient.bean.response.RechargetMessageResponse;
import com.dralero.idcardclient.bean.response.WXPayBeanResponse;
import com.dralero.idcardclient.config.AppConfig;
import com.dralero.idcardclient.widget.PayDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.Call;

/**
 * Implements WxPayResult.PayResult so the WeChat pay singleton can report to this activity once
 * doWork has attached it.
 */
public class RechargeActivity extends BaseActivity implements WxPayResult.PayResult {

    private static final String TAG = "RechargeActivity";

    @BindView(R.id.statusBar)
    View statusBar;
    @BindView(R.id.backLayout)
    LinearLayout backLayout;
    @BindView(R.id.title_center)
    TextView titleCenter;
    @BindView(R.id.add)
    ImageView add;
    @BindView(R.id.search)
    ImageView search;
    @BindView(R.id.rightTitle)
    TextView rightTitle;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.money)
    TextView money;
    @BindView(R.id.payType)
    TextView payType;
    @BindView(R.id.go)
    ImageView go;
    @BindView(R.id.btn)
    Button btn;

    @BindView(R.id.debugView)
    TextView debugView;
    @BindView(R.id.sdkView)
    TextView sdkView;


    @BindView(R.id.payTypeLayout)
    RelativeLayout payTypeLayout;
    /**
     * 0为微信  1为支付宝  2为支付码支付   3为建设银行龙支付
     */
    private int currentType = 1;
    /**
     * 请求的code
     */
    public static final int REQ_CODE = 1;
    /**
     * Set by WxPayUtils.reg in doWork and passed to pay in createWxPayOrder, so a WeChat order
     * relies on doWork having run first.
     */
    private IWXAPI api;
    /**
     * Receives the Alipay outcome: createAliPayOrder gives this handler and the what value 1 to
     * PayUtils.startAlipay, and a message with what 1 must carry a Map<String, String> in obj with
     * a resultStatus key. Other what values are ignored.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    @SuppressWarnings("unchecked")
                    Map<String, String> payResult = (Map<String, String>) msg.obj;
                    // 支付宝同步返回的结果码
                    if ("9000".equals(payResult.get("resultStatus"))) {
                        Toast.makeText(RechargeActivity.this, "支付宝支付成功！", Toast.LENGTH_SHORT).show();
                    } else if ("4000".equals(payResult.get("resultStatus"))) {
                        Toast.makeText(RechargeActivity.this, "支付宝支付失败！", Toast.LENGTH_SHORT).show();
                    } else if ("6001".equals(payResult.get("resultStatus"))) {
                        Toast.makeText(RechargeActivity.this, "支付宝支付取消！", Toast.LENGTH_SHORT).show();
                    }
                    // Logs the whole result map as JSON whatever the status; a status other than
                    // the three compared above shows no toast.
                    Log.e("tag", new Gson().toJson(payResult));
                }
                break;
                default:
                    break;
            }
        }

        ;
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recharge;
    }

    @Override
    public void doWork() {
        super.doWork();
        titleCenter.setText("会员充值");

        // The info request is asynchronous, so the WeChat setup below runs without waiting for its
        // reply.
        getPayMessage();

        // Attaches this activity as the receiver of WeChat pay results, which arrive through
        // onSuccess, onCancel, onError and onResponseCode.
        WxPayResult.getInstance().attachEvent(this);//与activity绑定
        api = WxPayUtils.getInstance().reg(this);
    }

    @OnClick({R.id.backLayout, R.id.btn, R.id.payTypeLayout})
    public void onViewClicked(View view) {
        // One handler serves the three views bound in the ViewBinding class; the view id chooses
        // between going back, picking a payment method and paying.
        switch (view.getId()) {
            case R.id.backLayout:
                backToActivity();
                break;
            case R.id.payTypeLayout:
                // A new dialog is built on each tap; choosing an item only changes currentType and
                // the label, and sends no request.
                final PayDialog payDialog = new PayDialog(RechargeActivity.this, R.style.dialogStyle);
                payDialog.setOnPayItemClickListener(new PayDialog.OnPayItemClickListener() {
                    @Override
                    public void onItemSelected(int index, String payType) {
                        // The index becomes currentType as is: 0 WeChat, 1 Alipay, 2 payment code,
                        // 3 CCB; any other index leaves both the type and the label unchanged.
                        switch (index) {
                            case 0:
                                currentType = 0;
                                RechargeActivity.this.payType.setText("微信支付");
                                break;
                            case 1:
                                currentType = 1;
                                RechargeActivity.this.payType.setText("支付宝支付");
                                break;
                            case 2:
                                currentType = 2;
                                RechargeActivity.this.payType.setText("支付码支付");
                                break;
                            case 3:
                                currentType = 3;
                                RechargeActivity.this.payType.setText("建设银行龙支付");
                                break;
                        }

                    }
                });
                payDialog.showDialog();
                break;
            case R.id.btn:
                // Reads currentType at tap time, so it uses the dialog's last choice, or Alipay
                // (1) if the dialog was never used; payment code opens CodePayActivity for a
                // result under REQ_CODE instead of sending a request here.
                if (currentType == 0) {
                    //微信
                    createWxPayOrder();
                } else if (currentType == 1) {
                    //支付宝
                    createAliPayOrder();
                } else if (currentType == 2) {
                    //支付码支付
                    startActivityForResult(new Intent(RechargeActivity.this, CodePayActivity.class), REQ_CODE);
                } else if (currentType == 3) {
                    createJianSheOrder();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the CodePayActivity result is handled; this screen finishes only when the returned
        // intent carries result true, so a null intent or a false or missing extra keeps it open.
        if (requestCode == REQ_CODE) {
            if (data != null) {
                boolean result = data.getBooleanExtra("result", false);
                if (result) {
                    finish();
                }
            }
        }

    }

    /**
     * 生成支付宝支付订单
     */
    private void createAliPayOrder() {
        // The loading dialog shown here is hidden in both onError and onResponse, so a failed
        // request does not leave it on screen.
        showLoadingDialog();
        String token = SharedPreferencesUtils.getTK(this);
        // Posts with only the token header; code "0" passes data to the Alipay flow, "2" sends the
        // user to login, and any other code shows msg.
        OkHttpUtils
                .post()
                .url(AppConfig.PAY_ALIPAY)
                .addHeader("token", token)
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
                        // Gson yields null for an empty body, in which case nothing further
                        // happens after the dialog is hidden.
                        AliPayOrder data = new Gson().fromJson(response, type);
                        if (data != null) {
                            if ("0".equals(data.getCode())) {
                                // Passes mHandler with what value 1, which is the case mHandler
                                // handles.
                                PayUtils.startAlipay(RechargeActivity.this, mHandler, 1, data.getData());
                            } else if ("2".equals(data.getCode())) {
                                //token失效，重新登录
                                toLogin();
                            } else {
                                showToast(data.getMsg());
                            }
                        }
                    }
                });
    }


    /**
     * 生成微信支付订单
     */
    private void createWxPayOrder() {
        showLoadingDialog();
        String token = SharedPreferencesUtils.getTK(this);
        // Same request pattern as the Alipay order: code "0" starts WeChat pay, "2" sends the user
        // to login, any other code shows msg.
        OkHttpUtils
                .post()
                .url(AppConfig.PAY_WX)
                .addHeader("token", token)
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
                        WXPayBeanResponse data = new Gson().fromJson(response, type);
                        if (data != null) {
                            if ("0".equals(data.getCode())) {
                                //创建成功
                                WXPayBeanResponse.DataBean dataBean = data.getData();
                                // Copies the seven fields of the server's data one to one into the
                                // request used by WxPayUtils.
                                WxPayReuqestParams params = new WxPayReuqestParams();
                                params.setAppid(dataBean.getAppid());
                                params.setNoncestr(dataBean.getNoncestr());
                                params.setPackageX(dataBean.getPackageX());
                                params.setPartnerid(dataBean.getPartnerid());
                                params.setPrepayid(dataBean.getPrepayid());
                                params.setSign(dataBean.getSign());
                                params.setTimestamp(dataBean.getTimestamp());
                                // The outcome is not returned here; it comes back later through
                                // the WxPayResult callbacks below.
                                WxPayUtils.getInstance().pay(api, params);
                            } else if ("2".equals(data.getCode())) {
                                //token失效，重新登录
                                toLogin();
                            } else {
                                showToast(data.getMsg());
                            }
                        }
                    }
                });
    }

    /**
     * 微信的回调结果
     */
    @Override
    public void onCancel() {
        Toast.makeText(this, "支付取消！", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess() {
        // Only success closes the screen; cancel and error show a toast and leave the user here to
        // retry.
        Toast.makeText(this, "支付成功！", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onError() {
        Toast.makeText(this, "支付出错！", Toast.LENGTH_SHORT).show();
    }

    /**
     * 微信的回调结果码
     *
     * @param result
     */
    @Override
    public void onResponseCode(int result) {
        // Only logs the raw code; the toasts and finishing are driven by the other three
        // callbacks.
        Log.e("tag", "微信支付回调结果码：" + result);
    }


    /**
     * 获取充值信息，时间  金额  该类型等
     */
    private void getPayMessage() {
        showLoadingDialog();
        String token = SharedPreferencesUtils.getTK(this);
        // Fills the summary shown above the pay button; here code "0" fills the views and every
        // other code, "2" included, shows msg.
        OkHttpUtils
                .post()
                .url(AppConfig.PAY_MSG)
                .addHeader("token", token)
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
                        Type type = new TypeToken<RechargetMessageResponse>() {
                        }.getType();
                        RechargetMessageResponse data = new Gson().fromJson(response, type);
                        if (data != null) {
                            if ("0".equals(data.getCode())) {
                                //请求成功
                                RechargetMessageResponse.DataBean dataBean = data.getData();
                                // A null data object leaves the views as they were; each value
                                // passes through StringUtils.convertString, and the amount gets a
                                // ￥ prefix.
                                if (dataBean != null) {
                                    name.setText(StringUtils.convertString(dataBean.getType()));
                                    time.setText(StringUtils.convertString(dataBean.getDates()));
                                    money.setText("￥" + StringUtils.convertString(dataBean.getMoney()));
                                }
                            } else {
                                showToast(data.getMsg());
                            }
                        }
                    }
                });
    }


    /**
     * 创建建设银行订单
     */
    private void createJianSheOrder() {
        showLoadingDialog();
        String token = SharedPreferencesUtils.getTK(this);
        // On code "0" the data string goes unchanged to checkCCBC as the CCB SDK parameters; every
        // other code shows msg, with no login branch.
        OkHttpUtils
                .post()
                .url(AppConfig.PAY_JIANSHE1)
                .addHeader("token", token)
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
                        JianSheResponse data = new Gson().fromJson(response, type);
                        if (data != null) {
                            if ("0".equals(data.getCode())) {
                                //建设银行创建成功
                                checkCCBC(data.getData());
                            } else {
                                showToast(data.getMsg());
                            }
                        }
                    }
                });
    }


    /**
     * Receives the CCB SDK outcome: onSuccess first logs each entry of the reply, collecting them
     * into a buffer, then checks for success, forwards INFORMURL if present, and finally shows the
     * buffer in sdkView.
     */
    CcbPayResultListener listener = new CcbPayResultListener() {
        @Override
        public void onSuccess(Map<String, String> ccbResponse) {
            Log.d(TAG, "接口请求成功 --" + ccbResponse);
            StringBuffer buffer = new StringBuffer();
            buffer.append("接口请求成功 --" + ccbResponse + "\n");
            for (Map.Entry<String, String> entry : ccbResponse.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                String msg = "key --" + key + " value --" + value + "\n";
                Log.d(TAG, "key --" + key + " value --" + value);
                buffer.append(msg);
            }
            if (ccbResponse != null) {
                // 判断支付是否成功
                if (ccbResponse.containsKey("SUCCESS")) {
                    // Boolean.parseBoolean ignores case and returns false for anything but "true",
                    // so a null or unexpected value counts as not paid.
                    boolean success = Boolean.parseBoolean(ccbResponse.get("SUCCESS"));
                    if (success) {
                        if (ccbResponse.containsKey("ERRCODE")) {
                            String errCode = ccbResponse.get("ERRCODE");
                            // The success toast needs both SUCCESS true and ERRCODE exactly
                            // "000000"; any other combination shows nothing.
                            if ("000000".equals(errCode)) {
                                // 成功支付
                                showToast("交易成功！");
                            }
                        }
                    }
                }
                // This runs whatever the SUCCESS check gave, so the notification is sent even when
                // the toast was not shown.
                if (ccbResponse.containsKey("INFORMURL")) {
                    String url = ccbResponse.get("INFORMURL");
                    //商户将该通知信息发送给商户通知URL
                    String ccbparam = ccbResponse.get("CCBPARAM");
                    // A non-empty CCBPARAM becomes the query string, e.g. INFORMURL u with
                    // CCBPARAM a=1 requests u?a=1; with none the bare URL is requested.
                    if (ccbparam == null || "".equals(ccbparam)) {
                        response(url);
                    } else {
                        response(url + "?" + ccbparam);
                    }
                }
            }
            // sdkView shows the full reply dump, while debugView holds the order string set in
            // checkCCBC.
            sdkView.setText(buffer.toString());
        }

        @Override
        public void onFailed(String msg) {
            // The SDK's failure message is shown and logged as given.
            showToast(msg);
            Log.d(TAG, "接口请求失败 --" + msg);
        }
    };

    /**
     * Shows the raw order string in debugView, then builds the CCB platform with listener as its
     * callback and starts payment in APP_OR_H5_PAY style.
     */
    private void checkCCBC(String params) {
        AndroidUtils.getIp(this);
        Log.d(TAG, params);
        debugView.setText("返回值：" + params);
        new CcbPayPlatform.Builder()
                .setActivity(this)
                .setListener(listener)
                .setParams(params)
                .setPayStyle(Platform.PayStyle.APP_OR_H5_PAY)
                .build()
                .pay();
    }

    /**
     * Sends a plain GET to the notification URL built in listener.onSuccess, without the token
     * header used by the other requests.
     */
    private void response(String url) {
        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                    }
                });

    }

}

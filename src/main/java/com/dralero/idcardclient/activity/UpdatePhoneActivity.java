/*
 * Changes the phone number in two requests. The getCode button checks the number, starts a 60-tick
 * countdown on a shared timer and posts the number to GET_CODE. btn checks the number and the code
 * and posts them with the stored token to UPDATE_PWD. Both responses are parsed with Gson: on the
 * update, codes "0" and "2" clear the saved uid and token, close all activities and open
 * LoginActivity; on the code request, "2" calls toLogin. Other codes show the server's msg, and
 * isRunning, driven by the timer listener, keeps repeated taps from restarting the countdown.
 */
package com.dralero.idcardclient.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sincerly.common_util_lib.AppManager;
import com.sincerly.common_util_lib.SharedPreferencesUtils;
import com.sincerly.common_util_lib.action.GetCodeTimerUtils;
import com.sincerly.common_util_lib.phone.LogUtils;
import com.dralero.idcardclient.R;
import com.dralero.idcardclient.base.BaseActivity;
import com.dralero.idcardclient.bean.response.AboutListResponse;
import com.dralero.idcardclient.bean.response.GetCodeResponse;
import com.dralero.idcardclient.config.AppConfig;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;

import okhttp3.Call;

/**
 * Changes the account phone number. The newPhone field (view id oldPwd) holds the new number. A
 * verification code is requested first, then submitted. On success the stored login is cleared
 * and the user signs in again.
 */
public class UpdatePhoneActivity extends BaseActivity {

    @BindView(R.id.statusBar)
    View statusBar;
    @BindView(R.id.city)
    TextView city;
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
    @BindView(R.id.searchLayout)
    LinearLayout searchLayout;
    @BindView(R.id.rightTitle)
    TextView rightTitle;
    @BindView(R.id.rightTitleLayout)
    LinearLayout rightTitleLayout;
    @BindView(R.id.titleLayout)
    LinearLayout titleLayout;
    @BindView(R.id.oldPwd)
    EditText newPhone;
    @BindView(R.id.code)
    EditText code;
    @BindView(R.id.getCode)
    TextView getCode;
    @BindView(R.id.pwd)
    EditText pwd;
    @BindView(R.id.btn)
    Button btn;
    /**
     * Shared timer from getInstance, assigned in doWork; a getCode click needs it set.
     */
    GetCodeTimerUtils utils;
    /**
     * Set by each countdown tick and cleared on finish; while true, getCode taps are ignored.
     */
    private boolean isRunning = false;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_update_phone;
    }

    /**
     * Fetches the timer and sets the title; getCode clicks depend on utils being assigned here.
     */
    @Override
    public void doWork() {
        super.doWork();
        utils = GetCodeTimerUtils.getInstance();
        titleCenter.setText("修改手机号");
    }

    @OnClick({R.id.backLayout, R.id.btn, R.id.getCode})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backLayout:
                backToActivity();
                break;
            case R.id.btn:
                submit();
                break;
            case R.id.getCode:
                // Only an exactly empty string is rejected; a number made of spaces passes and is
                // sent.
                if("".equals(newPhone.getText().toString())){
                    Toast.makeText(this,"请输入手机号！",Toast.LENGTH_SHORT).show();
                    return;
                }
                // isRunning becomes true at the listener's first tick, not when startDelay is
                // called.
                if(!isRunning){
                    utils.initDelayTime(60);
                    utils.initStepTime(1);
                    // The listener is replaced on each start, so only the newest one updates
                    // getCode's label.
                    utils.setOnGetCodeListener(new GetCodeTimerUtils.OnGetCodeListener() {
                        @Override
                        public void onRunning(int time) {
                            getCode.setText(time+"s后可重新获取");
                            isRunning=true;
                        }

                        @Override
                        public void onFinish() {
                            // Stops the timer, relabels the button for another request and allows
                            // a new countdown.
                            utils.stopDelay();
                            getCode.setText("重新获取");
                            isRunning=false;
                        }
                    });
                    // The countdown starts before the request and runs whatever the outcome, so a
                    // failed request still holds the button until the countdown ends.
                    utils.startDelay();
                    getCode();
                }
                break;
        }
    }

    /**
     * Every exit, including both network callbacks, re-enables btn.
     */
    private void submit(){
        if("".equals(newPhone.getText().toString())){
            showToast("请输入新手机号");
            btn.setEnabled(true);
            return;
        }
        if("".equals(code.getText().toString())){
            showToast("请输入验证码");
            btn.setEnabled(true);
            return;
        }
        showLoadingDialog();
        // Sends newphone and code with the stored token header; the call is asynchronous and the
        // callbacks below close the loading dialog.
        OkHttpUtils.post()
                .url(AppConfig.UPDATE_PWD)
                .addParams("newphone",newPhone.getText().toString())
                .addParams("code",code.getText().toString())
                .addHeader("token", SharedPreferencesUtils.getTK(this))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        hideLoadingDialog();
                        LogUtils.e("tag","onError");
                        btn.setEnabled(true);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        hideLoadingDialog();
                        LogUtils.e("tag","onResponse"+response);
                        btn.setEnabled(true);
                        // An empty body is ignored without a message, and so is a null parse
                        // result.
                        if(!"".equals(response)) {
                            Type type = new TypeToken<AboutListResponse>() {
                            }.getType();
                            Gson gson = new Gson();
                            AboutListResponse res = gson.fromJson(response, type);
                            if (res != null) {
                                // "0" and "2" take the same path: the saved uid and token are
                                // emptied, every activity tracked by AppManager is finished and
                                // LoginActivity is started.
                                if ("0".equals(res.getCode())) {
                                    SharedPreferencesUtils.saveUid(UpdatePhoneActivity.this, "");
                                    SharedPreferencesUtils.saveTK(UpdatePhoneActivity.this, "");
                                    AppManager.getAppManager().finishAllActivity();
                                    Intent intent = new Intent(UpdatePhoneActivity.this, LoginActivity.class);
                                    startActivity(intent);
                                } else if ("2".equals(res.getCode())) {
                                    SharedPreferencesUtils.saveUid(UpdatePhoneActivity.this, "");
                                    SharedPreferencesUtils.saveTK(UpdatePhoneActivity.this, "");
                                    AppManager.getAppManager().finishAllActivity();
                                    Intent intent = new Intent(UpdatePhoneActivity.this, LoginActivity.class);
                                    startActivity(intent);
                                } else {
                                    // Any other code shows the server's msg and leaves the screen
                                    // open for another try.
                                    showToast(res.getMsg());
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Requests a code for the number in newPhone. No token header is sent.
     */
    public void getCode() {
        showLoadingDialog();
        OkHttpUtils.post()
                .url(AppConfig.GET_CODE)
                .addParams("phone",newPhone.getText().toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure only closes the dialog; the countdown keeps running.
                        hideLoadingDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        hideLoadingDialog();
                        if(!"".equals(response)) {
                            Type type = new TypeToken<GetCodeResponse>() {
                            }.getType();
                            Gson gson = new Gson();
                            GetCodeResponse res = gson.fromJson(response, type);
                            if (res != null) {
                                // "0" and every code other than "2" only show msg; "2" defers to
                                // toLogin.
                                if ("0".equals(res.getCode())) {
                                    showToast(res.getMsg());
                                } else if ("2".equals(res.getCode())) {
                                    toLogin();
                                } else {
                                    showToast(res.getMsg());
                                }
                            }
                        }
                    }
                });

    }
}

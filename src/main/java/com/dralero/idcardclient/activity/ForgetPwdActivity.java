/*
 * Drives two independent requests from one screen. Tapping getCode starts the 60-second countdown
 * on GetCodeTimerUtils and at the same time posts the phone to GET_CODE. isRunning is set by each
 * tick and cleared on finish, and keeps further taps from restarting the countdown. Tapping btn
 * disables it and calls submit, which checks the fields in order and, if all pass, posts phone,
 * code and password to FORGET_PWD.
 */
package com.dralero.idcardclient.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sincerly.common_util_lib.action.GetCodeTimerUtils;
import com.sincerly.common_util_lib.phone.LogUtils;
import com.dralero.idcardclient.R;
import com.dralero.idcardclient.base.BaseActivity;
import com.dralero.idcardclient.bean.response.GetCodeResponse;
import com.dralero.idcardclient.bean.response.RegResponse;
import com.dralero.idcardclient.config.AppConfig;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;

import okhttp3.Call;

/**
 * Resets the password: phone, a verification code (with the same 60s countdown as LoginActivity),
 * the new password and its confirmation. Success shows the server's message and closes the screen.
 */
public class ForgetPwdActivity extends BaseActivity {

    @BindView(R.id.backLayout)
    LinearLayout backLayout;
    @BindView(R.id.title_center)
    TextView titleCenter;
    @BindView(R.id.phone)
    EditText phone;
    @BindView(R.id.code)
    EditText code;
    @BindView(R.id.getCode)
    TextView getCode;
    @BindView(R.id.pwd)
    EditText pwd;
    @BindView(R.id.confirmPwd)
    EditText confirmPwd;
    @BindView(R.id.btn)
    Button btn;
    /**
     * True while the countdown ticks; it is set from onRunning, not at the moment the tap starts
     * the timer.
     */
    private boolean isRunning = false;
    /**
     * Obtained in doWork and configured afresh on every tap that starts a countdown.
     */
    private GetCodeTimerUtils utils;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_pwd;
    }

    @Override
    public void doWork() {
        super.doWork();
        utils = GetCodeTimerUtils.getInstance();
        titleCenter.setText("忘记密码");
    }

    @OnClick({R.id.backLayout, R.id.getCode, R.id.btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backLayout:
                backToActivity();
                break;
            case R.id.getCode:
                if (!isRunning) {
                    // The delay and step are set again on each start, so a finished countdown
                    // restarts from 60.
                    utils.initDelayTime(60);
                    utils.initStepTime(1);
                    utils.setOnGetCodeListener(new GetCodeTimerUtils.OnGetCodeListener() {
                        @Override
                        public void onRunning(int time) {
                            // time is the value the timer reports on each tick, e.g. 30 shows
                            // "30s后可重新获取".
                            getCode.setText(time + "s后可重新获取");
                            isRunning = true;
                        }

                        @Override
                        public void onFinish() {
                            getCode.setText("重新获取");
                            isRunning = false;
                            // stopDelay on finish leaves the timer idle so the next tap can start
                            // it again.
                            utils.stopDelay();
                        }
                    });
                    // The countdown starts before the request, so it runs even if sending the code
                    // fails.
                    utils.startDelay();
                    getCode();
                }
                break;
            case R.id.btn:
                // Disabled before submit runs so a second tap cannot send a duplicate reset while
                // one is in flight.
                btn.setEnabled(false);
                submit();
                break;
        }
    }

    /*
     * 获取验证码
     * */
    public void getCode() {
        // Only the phone number is sent, and the reply's msg is shown for both success and error
        // codes.
        showLoadingDialog();
        OkHttpUtils
                .post()
                .url(AppConfig.GET_CODE)
                .addParams("phone", phone.getText().toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.e("tag", "onError");
                        hideLoadingDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        hideLoadingDialog();
                        LogUtils.e("tag", "onResponse" + response);
                        // An empty body is ignored once the dialog has closed, and the countdown
                        // keeps running.
                        if (!"".equals(response)) {
                            Type type = new TypeToken<GetCodeResponse>() {
                            }.getType();
                            GetCodeResponse response1 = new Gson().fromJson(response, type);
                            if (response1 != null) {
                                if ("0".equals(response1.getCode())) {
                                    showToast(response1.getMsg());
                                } else if ("2".equals(response1.getCode())) {
                                    toLogin();
                                } else {
                                    showToast(response1.getMsg());
                                }
                            }
                        }
                    }
                });
    }

    /*
     * 重置密码：检查与注册相同，btn 在每个出口重新可用
     * */
    private void submit() {
        // Checks run in field order and stop at the first failure, e.g. an empty code with
        // everything else filled toasts "请输入验证码".
        if ("".equals(phone.getText().toString())) {
            btn.setEnabled(true);
            showToast("请输入账号");
            return;
        } else if ("".equals(code.getText().toString())) {
            btn.setEnabled(true);
            showToast("请输入验证码");
            return;
        } else if ("".equals(pwd.getText().toString())) {
            btn.setEnabled(true);
            showToast("请输入密码");
            return;
        } else if ("".equals(confirmPwd.getText().toString())) {
            btn.setEnabled(true);
            showToast("请输入确认密码");
            return;
        } else if (!pwd.getText().toString().equals(confirmPwd.getText().toString())) {
            btn.setEnabled(true);
            showToast("两次密码不一致密码");
            return;
        }
        showLoadingDialog();
        OkHttpUtils
                .post()
                .url(AppConfig.FORGET_PWD)
                .addParams("phone", phone.getText().toString())
                .addParams("code", code.getText().toString())
                .addParams("password", pwd.getText().toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.e("tag", "onError");
                        hideLoadingDialog();
                        // A network failure only restores the button; the user gets no message.
                        btn.setEnabled(true);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The button is restored before parsing, so it is usable whatever the
                        // reply holds.
                        hideLoadingDialog();
                        btn.setEnabled(true);
                        LogUtils.e("tag", "onResponse" + response);
                        if (!"".equals(response)) {
                            Type type = new TypeToken<RegResponse>() {
                            }.getType();
                            RegResponse response1 = new Gson().fromJson(response, type);
                            if (response1 != null) {
                                // The toast comes before the code check; code "2" is treated like
                                // any other failure and does not call toLogin.
                                showToast(response1.getMsg());
                                // Only code "0" closes the screen; any other code just shows msg.
                                if ("0".equals(response1.getCode())) {
                                    finish();
                                }
                            }
                        }
                    }
                });
    }
}

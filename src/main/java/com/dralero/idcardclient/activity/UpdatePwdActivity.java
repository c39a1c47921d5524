/*
 * Changes the signed-in user's password. Tapping btn disables it and calls submit, which checks
 * the three fields locally, then posts the old and new passwords to UPDATE_PWD with the stored
 * token. The callback re-enables btn. On code "0" or "2" it wipes the saved uid and token,
 * finishes the activities AppManager tracks and opens LoginActivity; any other code shows the
 * server's message.
 */
package com.dralero.idcardclient.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sincerly.common_util_lib.AppManager;
import com.sincerly.common_util_lib.SharedPreferencesUtils;
import com.sincerly.common_util_lib.phone.LogUtils;
import com.dralero.idcardclient.R;
import com.dralero.idcardclient.base.BaseActivity;
import com.dralero.idcardclient.bean.response.RegResponse;
import com.dralero.idcardclient.config.AppConfig;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;

import okhttp3.Call;

/**
 * Changes the password: old password, new password and its confirmation. On success (or an
 * expired session) the stored login is cleared and the user signs in again.
 */
public class UpdatePwdActivity extends BaseActivity {

    @BindView(R.id.backLayout)
    LinearLayout backLayout;
    @BindView(R.id.title_center)
    TextView titleCenter;
    @BindView(R.id.oldPwd)
    EditText oldPwd;
    @BindView(R.id.pwd)
    EditText pwd;
    @BindView(R.id.confirmPwd)
    EditText confirmPwd;
    @BindView(R.id.btn)
    Button btn;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_update_pwd;
    }

    @Override
    public void doWork() {
        // The super call runs first so the base setup is done before the title view is used.
        super.doWork();
        titleCenter.setText("修改密码");
    }

    @OnClick({R.id.backLayout, R.id.btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backLayout:
                backToActivity();
                break;
            case R.id.btn:
                // Disabling first blocks a second request while checks or the network call are
                // still pending.
                btn.setEnabled(false);
                submit();
                break;
        }
    }

    /**
     * Checks stop at the first failure in the order old, new, confirm, match; e.g. old "x", new
     * "a", confirm "b" passes the three empty checks and shows the mismatch toast.
     */
    private void submit() {
        // btn is re-enabled on every exit path.
        if ("".equals(oldPwd.getText().toString())) {
            btn.setEnabled(true);
            showToast("请输入原密码");
            return;
        } else if ("".equals(pwd.getText().toString())) {
            btn.setEnabled(true);
            showToast("请输入新密码");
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
        // Only the old and new passwords are sent; the confirmation never leaves the device.
        OkHttpUtils.post()
                .url(AppConfig.UPDATE_PWD)
                .addHeader("token", SharedPreferencesUtils.getTK(this))
                .addParams("oldpwd", oldPwd.getText().toString())
                .addParams("newpwd", pwd.getText().toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        hideLoadingDialog();
                        LogUtils.e("tag", "onError");
                        // The fields keep their input after a failure so the user can tap again.
                        btn.setEnabled(true);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        hideLoadingDialog();
                        LogUtils.e("tag", "onResponse" + response);
                        // Re-enabled before parsing, so an empty body, null result or unknown code
                        // still leaves the button usable.
                        btn.setEnabled(true);
                        if (!"".equals(response)) {
                            Type type = new TypeToken<RegResponse>() {
                            }.getType();
                            RegResponse res = new Gson().fromJson(response, type);
                            if (res != null) {
                                // Codes "0" and "2" both clear uid and token, close every
                                // activity and start LoginActivity.
                                if ("0".equals(res.getCode()) || "2".equals(res.getCode())) {
                                    // Both values are overwritten with empty strings before the
                                    // activities close, so no old uid or token stays in
                                    // preferences.
                                    SharedPreferencesUtils.saveUid(UpdatePwdActivity.this, "");
                                    SharedPreferencesUtils.saveTK(UpdatePwdActivity.this, "");
                                    // Tracked activities are finished first, then LoginActivity is
                                    // started from this activity's context.
                                    AppManager.getAppManager().finishAllActivity();
                                    Intent intent = new Intent(UpdatePwdActivity.this, LoginActivity.class);
                                    startActivity(intent);
                                } else {
                                    // Any other code keeps the user on this screen with the fields
                                    // filled.
                                    showToast(res.getMsg());
                                }
                            }
                        }
                    }
                });
    }
}

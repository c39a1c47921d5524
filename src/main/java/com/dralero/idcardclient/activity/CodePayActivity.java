/*
 * Posts the entered payment code, with the stored token header, to PAY_CODE and acts on the code
 * in the JSON reply. "0" shows the message and finishes with RESULT_OK, "2" goes to login, and
 * anything else shows the message. btn is disabled for the length of the request and re-enabled in
 * both callbacks, so this screen sends one payment request at a time.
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
 * Pays with a payment code. Started for a result by ChongZhiActivity and RechargeActivity, which
 * close themselves when the extra "result" comes back true (set only on code "0").
 */
public class CodePayActivity extends BaseActivity {

    @BindView(R.id.backLayout)
    LinearLayout backLayout;
    @BindView(R.id.title_center)
    TextView titleCenter;
    @BindView(R.id.code)
    EditText code;
    @BindView(R.id.btn)
    Button btn;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_code_pay;
    }

    @Override
    public void doWork() {
        super.doWork();
        titleCenter.setText("支付码支付");
    }

    @OnClick({R.id.backLayout, R.id.btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backLayout:
                backToActivity();
                break;
            case R.id.btn:
                pay();
                break;
        }
    }

    private void pay() {
        // Only a completely empty field is refused; a code made of spaces is sent as typed.
        if ("".equals(code.getText().toString())) {
            showToast("请输入支付码");
            return;
        }
        // Disabled before the request so a second tap cannot post the same code twice; each
        // callback turns it back on.
        btn.setEnabled(false);
        showLoadingDialog();
        OkHttpUtils.post()
                .url(AppConfig.PAY_CODE)
                .addHeader("token", SharedPreferencesUtils.getTK(this))
                .addParams("code", code.getText().toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        hideLoadingDialog();
                        LogUtils.e("tag", "onError");
                        btn.setEnabled(true);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        hideLoadingDialog();
                        LogUtils.e("tag", "onResponse" + response);
                        btn.setEnabled(true);
                        // An empty body ends here with nothing shown, after the dialog and button
                        // were already restored above.
                        if (!"".equals(response)) {
                            Type type = new TypeToken<RegResponse>() {
                            }.getType();
                            RegResponse res = new Gson().fromJson(response, type);
                            if (res != null) {
                                if ("0".equals(res.getCode())) {
                                    showToast(res.getMsg());
                                    Intent intent = new Intent();
                                    intent.putExtra("result", true);
                                    // finish follows setResult, so the caller receives RESULT_OK
                                    // together with the extra in onActivityResult.
                                    setResult(RESULT_OK, intent);
                                    finish();
                                } else if ("2".equals(res.getCode())) {
                                    // Code "2" sends the user to sign in again without a toast.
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

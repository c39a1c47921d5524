/*
 * Shows the user's QR code and how long it is valid. doWork sets the title, sets or hides the
 * validity text from the "day" extra, then calls getCode. getCode posts to GET_QR_CODE with the
 * stored token while a loading dialog is shown. On code "0" the returned QR data goes to
 * createCode, which renders a bitmap into the code image view; code "2" leads to login, and any
 * other code shows the server's message as a toast.
 */
package com.dralero.idcardclient.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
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
import com.dralero.idcardclient.bean.response.GetQRCodeResponse;
import com.dralero.idcardclient.config.AppConfig;
import com.dralero.lib.zxing.util.ZxingUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;

import okhttp3.Call;

/**
 * 我的二维码: the user's QR code drawn large. Extra "day": 0 shows the expired text, more than 0 the
 * validity in days, absent (-1) no text.
 */
public class MyCodeActivity extends BaseActivity {

    @BindView(R.id.statusBar)
    View statusBar;
    @BindView(R.id.backLayout)
    LinearLayout backLayout;
    @BindView(R.id.title_center)
    TextView titleCenter;
    @BindView(R.id.code)
    ImageView code;
    @BindView(R.id.codeTime)
    TextView codeTime;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_code;
    }

    @Override
    public void doWork() {
        super.doWork();
        titleCenter.setText("我的二维码");
        // -1 is the default for an absent extra and falls through to the else branch. Example: day
        // 7 shows 二维码有效期7天.
        int day = getIntent().getIntExtra("day", -1);
        if (day == 0) {
            codeTime.setText("二维码已过期");
        } else if (day > 0) {
            codeTime.setText("二维码有效期" + day + "天");
        } else {
            // GONE removes the text view from layout, so the code image takes the freed space.
            codeTime.setVisibility(View.GONE);
        }
        // The request starts after the text is set, so the validity line shows while the code is
        // still loading.
        getCode();
    }

    @OnClick(R.id.backLayout)
    public void onViewClicked() {
        backToActivity();
    }

    /**
     * Called once from doWork; the image stays empty if the request fails.
     */
    private void getCode() {
        showLoadingDialog();
        OkHttpUtils.post()
                .url(AppConfig.GET_QR_CODE)
                .addHeader("token", SharedPreferencesUtils.getTK(this))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure the dialog closes and only a log line is written; no toast or
                        // retry follows.
                        hideLoadingDialog();
                        LogUtils.e("tag", "onError");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        hideLoadingDialog();
                        LogUtils.e("tag", "onResponse" + response);
                        // An empty body leaves the image empty.
                        if ("".equals(response)) {
                            return;
                        }
                        Type type = new TypeToken<GetQRCodeResponse>() {
                        }.getType();
                        GetQRCodeResponse res = new Gson().fromJson(response, type);
                        if (res != null) {
                            if ("0".equals(res.getCode())) {
                                // The QR data string is passed to createCode as returned, with no
                                // check for null or empty.
                                createCode(res.getQrData());
                            } else if ("2".equals(res.getCode())) {
                                toLogin();
                            } else {
                                showToast(res.getMsg());
                            }
                        }
                    }
                });
    }

    /**
     * Draws the code three quarters of the screen width wide, with the launcher icon in the middle.
     */
    private void createCode(String info) {
        // The icon is decoded on every call and passed to the QR helper for the centre of the
        // image.
        Bitmap logoBm = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        // Integer math truncates: a 1080-pixel-wide screen gives 1080 * 3 / 4 = 810, so the code
        // is 810 by 810; 1081 gives 3243 / 4 = 810 as well.
        int size = getResources().getDisplayMetrics().widthPixels * 3 / 4;
        Bitmap bitmap = ZxingUtils.createQRImage(info, size, size, logoBm, "");
        code.setImageBitmap(bitmap);
    }
}

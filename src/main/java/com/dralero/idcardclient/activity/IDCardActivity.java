/*
 * Shows the signed-in user's certified ID card details. doWork sets the title and calls getCard,
 * which posts to GET_ME_SHEN with the stored token while a loading dialog is shown. The string
 * callback hides the dialog and parses the body into IdCardResponse. Code "0" fills five labelled
 * text views, code "2" sends the user to login, and any other code shows the server's message as a
 * toast.
 */
package com.dralero.idcardclient.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sincerly.common_util_lib.SharedPreferencesUtils;
import com.sincerly.common_util_lib.StringUtils;
import com.sincerly.common_util_lib.phone.LogUtils;
import com.dralero.idcardclient.R;
import com.dralero.idcardclient.base.BaseActivity;
import com.dralero.idcardclient.bean.response.IdCardResponse;
import com.dralero.idcardclient.config.AppConfig;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;

import okhttp3.Call;

/**
 * 我的身份证: the certified card from GET_ME_SHEN (name, sex, nation, ID number, birthday).
 */
public class IDCardActivity extends BaseActivity {

    @BindView(R.id.statusBar)
    View statusBar;
    @BindView(R.id.backLayout)
    LinearLayout backLayout;
    @BindView(R.id.title_center)
    TextView titleCenter;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.sex)
    TextView sex;
    @BindView(R.id.nation)
    TextView nation;
    @BindView(R.id.idNum)
    TextView idNum;
    @BindView(R.id.birthday)
    TextView birthday;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_idcard;
    }

    @Override
    public void doWork() {
        // The super call runs first so the base class can finish its own setup before the title
        // and request depend on the bound views.
        super.doWork();
        titleCenter.setText("我的身份证");
        getCard();
    }

    @OnClick(R.id.backLayout)
    public void onViewClicked() {
        backToActivity();
    }

    /**
     * Called once from doWork, so the data is fetched each time the screen is created and not
     * refreshed afterwards.
     */
    private void getCard() {
        showLoadingDialog();
        // The header carries the token saved at login; a code "2" reply is routed to toLogin in
        // onResponse.
        OkHttpUtils.post()
                .url(AppConfig.GET_ME_SHEN)
                .addHeader("token", SharedPreferencesUtils.getTK(this))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a transport failure only the dialog is closed and a log line written;
                        // the text views keep their layout text and nothing is retried.
                        hideLoadingDialog();
                        LogUtils.e("tag", "onError");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        hideLoadingDialog();
                        LogUtils.e("tag", "onResponse" + response);
                        // An empty body leaves the screen unchanged.
                        if ("".equals(response)) {
                            return;
                        }
                        Type type = new TypeToken<IdCardResponse>() {
                        }.getType();
                        IdCardResponse res = new Gson().fromJson(response, type);
                        // A null parse result is ignored silently, with no toast or redirect.
                        if (res != null) {
                            if ("0".equals(res.getCode())) {
                                // Code "0" without a data object returns before any view is
                                // touched.
                                if (res.getData() == null) {
                                    return;
                                }
                                // Each line is its Chinese label followed directly by the field
                                // value after convertString, with no separator beyond the
                                // full-width colon in the label.
                                name.setText("姓名：" + StringUtils.convertString(res.getData().getName()));
                                sex.setText("性别：" + StringUtils.convertString(res.getData().getSex()));
                                nation.setText("民族：" + StringUtils.convertString(res.getData().getNation()));
                                idNum.setText("身份证号：" + StringUtils.convertString(res.getData().getId_num()));
                                birthday.setText("出生日期：" + StringUtils.convertString(res.getData().getBirthday()));
                            } else if ("2".equals(res.getCode())) {
                                toLogin();
                            } else {
                                showToast(res.getMsg());
                            }
                        }
                    }
                });
    }
}

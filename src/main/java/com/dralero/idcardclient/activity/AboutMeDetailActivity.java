/*
 * Shows one "about" entry. doWork reads the aid extra from the launching Intent and, when it is
 * present, posts it to AppConfig.ABOUT_DETAIL. The string callback parses the JSON reply with Gson
 * into AboutDetailResponse and fills the title, time and WebView from its data. Response code "0"
 * fills the page, "2" sends the user to login, and any other code shows the server message as a
 * toast. The loading dialog is shown before the request and hidden in both the error and the
 * response callback, so it never stays up after the call ends.
 */
package com.dralero.idcardclient.activity;

import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sincerly.common_util_lib.StringUtils;
import com.sincerly.common_util_lib.WebViewUtils;
import com.sincerly.common_util_lib.phone.LogUtils;
import com.dralero.idcardclient.R;
import com.dralero.idcardclient.base.BaseActivity;
import com.dralero.idcardclient.bean.response.AboutDetailResponse;
import com.dralero.idcardclient.config.AppConfig;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

import okhttp3.Call;

public class AboutMeDetailActivity extends BaseActivity {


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
    @BindView(R.id.titleLayout)
    LinearLayout titleLayout;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.webView)
    WebView webView;

    @Override
    protected int getLayoutId() {
        // Layout inflated by BaseActivity; it must contain every id bound above, since the
        // generated binding requires each one.
        return R.layout.activity_me_detail;
    }

    @Override
    public void doWork() {
        super.doWork();
        titleCenter.setText("关于详情");
        // The WebView is configured before any content is loaded into it by getDetail.
        WebViewUtils.init(webView);
        // -1 marks a missing extra; with no aid, no request is sent and the page keeps only its
        // title bar.
        aid = getIntent().getIntExtra("aid", -1);
        if (aid != -1) {
            getDetail();
        }
    }

    /**
     * Written in doWork before getDetail reads it; the request sends it as a decimal string, for
     * example aid 7 becomes "7".
     */
    private int aid;

    private void getDetail() {
        // Each request path below ends in hideLoadingDialog, on both failure and reply.
        showLoadingDialog();
        OkHttpUtils.post()
                .url(AppConfig.ABOUT_DETAIL)
                .addParams("aid", aid + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        hideLoadingDialog();
                        // A transport failure is only logged; the page stays empty and no toast is
                        // shown.
                        LogUtils.e("tag", "onError");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        hideLoadingDialog();
                        LogUtils.e("tag", "onResponse" + response);
                        // An empty body ends here before Gson sees it, leaving the page blank.
                        if ("".equals(response)) {
                            return;
                        }
                        Type type = new TypeToken<AboutDetailResponse>() {
                        }.getType();
                        AboutDetailResponse aboutDetailResponse = new Gson().fromJson(response, type);
                        if (aboutDetailResponse != null) {
                            // Code "0" carries the detail in data, "2" means the login has to be
                            // renewed, and any other code is reported through the server's msg.
                            if ("0".equals(aboutDetailResponse.getCode())) {
                                AboutDetailResponse.DataBean data = aboutDetailResponse.getData();
                                title.setText(StringUtils.convertString(data.getTitle()));
                                time.setText(StringUtils.convertString(data.getAddtime()));
                                // The charset is carried in the MIME type; base64 keeps '#' and '%'
                                // in the content from being read as URL syntax.
                                webView.loadData(Base64.encodeToString(data.getContent().getBytes(StandardCharsets.UTF_8), Base64.NO_PADDING), "text/html;charset=UTF-8", "base64");
                            } else if ("2".equals(aboutDetailResponse.getCode())) {
                                toLogin();
                            } else {
                                showToast(aboutDetailResponse.getMsg());
                            }
                        }
                    }
                });
    }

    /**
     * The title bar's back area returns through BaseActivity.backToActivity rather than calling
     * finish directly.
     */
    @OnClick(R.id.backLayout)
    public void onViewClicked() {
        backToActivity();
    }
}

/*
 * Lists promotions and opens one in a web screen. doWork first sets up the RecyclerView with its
 * adapter and item click, then calls getList; a reply with code "0" replaces the adapter's data.
 * Tapping a row reads its aid, and getDetail fetches that entry and passes its title and content
 * to WebView2Activity.startContent. Both requests show the loading dialog until either callback
 * runs, send the user to login on code "2" and toast msg on any other code.
 */
package com.dralero.idcardclient.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sincerly.common_util_lib.StringUtils;
import com.sincerly.common_util_lib.phone.LogUtils;
import com.dralero.idcardclient.R;
import com.dralero.idcardclient.base.BaseActivity;
import com.dralero.idcardclient.bean.response.AboutDetailResponse;
import com.dralero.idcardclient.bean.response.AboutListResponse;
import com.dralero.idcardclient.config.AppConfig;
import com.dralero.idcardclient.view.RecyclerViewDivider;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;

import okhttp3.Call;

/**
 * 优惠活动: the list from ACTIVITY_LIST; a tap fetches the entry from ACTIVITY_DETAIL and shows its
 * html in WebView2Activity.
 */
public class CouponNewsActivity extends BaseActivity {

    @BindView(R.id.statusBar)
    View statusBar;
    @BindView(R.id.backLayout)
    LinearLayout backLayout;
    @BindView(R.id.title_center)
    TextView titleCenter;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * Created in doWork before getList runs, so the list callback always finds it.
     */
    private CustomAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coupon_news;
    }

    @Override
    public void doWork() {
        super.doWork();
        titleCenter.setText("优惠活动");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new RecyclerViewDivider(this, 8));
        adapter = new CustomAdapter(R.layout.item_tab2_list);
        mRecyclerView.setAdapter(adapter);
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        // Rows fade in (ALPHAIN) only the first time they appear, not again when they are scrolled
        // back into view.
        adapter.isFirstOnly(true);
        // The listener receives the adapter as a raw BaseQuickAdapter, hence the cast of getItem's
        // result.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // getItem returns the row's DataBean from the data last set by setNewData, so
                // position indexes the latest list.
                AboutListResponse.DataBean bean = (AboutListResponse.DataBean) adapter.getItem(position);
                // Only the aid goes to the server; the row's title and desc are not reused for the
                // detail screen.
                getDetail(bean.getAid());
            }
        });
        getList();
    }

    @OnClick(R.id.backLayout)
    public void onViewClicked() {
        backToActivity();
    }

    private class CustomAdapter extends BaseQuickAdapter<AboutListResponse.DataBean, BaseViewHolder> {

        /**
         * layoutResId is the row layout; convert fills its title, content and time views.
         */
        public CustomAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, AboutListResponse.DataBean item) {
            // desc fills the content view, so the row shows the list summary while the full html
            // comes only from the detail request.
            helper.setText(R.id.title, StringUtils.convertString(item.getTitle()));
            helper.setText(R.id.content, StringUtils.convertString(item.getDesc()));
            helper.setText(R.id.time, StringUtils.convertString(item.getDates()));
        }
    }

    /**
     * No paging parameter is sent, so one reply replaces everything shown.
     */
    private void getList() {
        showLoadingDialog();
        OkHttpUtils.post()
                .url(AppConfig.ACTIVITY_LIST)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed list request leaves the list as it was, with only a log line
                        // and no message.
                        hideLoadingDialog();
                        LogUtils.e("tag", "onError");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        hideLoadingDialog();
                        LogUtils.e("tag", "onResponse" + response);
                        // An empty body leaves the current rows in place and shows nothing.
                        if ("".equals(response)) {
                            return;
                        }
                        Type type = new TypeToken<AboutListResponse>() {
                        }.getType();
                        AboutListResponse res = new Gson().fromJson(response, type);
                        if (res != null) {
                            if ("0".equals(res.getCode())) {
                                // setNewData replaces rather than appends, so calling getList
                                // again would not duplicate rows.
                                adapter.setNewData(res.getData());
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
     * Posts aid to ACTIVITY_DETAIL; code "0" opens the entry's title and html content.
     */
    private void getDetail(int aid) {
        showLoadingDialog();
        OkHttpUtils.post()
                .url(AppConfig.ACTIVITY_DETAIL)
                .addParams("aid", aid + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed detail request keeps the user on the list without a message.
                        hideLoadingDialog();
                        LogUtils.e("tag", "onError");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        hideLoadingDialog();
                        LogUtils.e("tag", "onResponse" + response);
                        if ("".equals(response)) {
                            return;
                        }
                        Type type = new TypeToken<AboutDetailResponse>() {
                        }.getType();
                        AboutDetailResponse res = new Gson().fromJson(response, type);
                        if (res != null) {
                            if ("0".equals(res.getCode())) {
                                // Only the title and content are passed on.
                                AboutDetailResponse.DataBean data = res.getData();
                                WebView2Activity.startContent(CouponNewsActivity.this,
                                        StringUtils.convertString(data.getTitle()),
                                        StringUtils.convertString(data.getContent()));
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

package com.dralero.idcardclient.activity;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dralero.idcardclient.R;
import com.dralero.idcardclient.base.BaseActivity;

/**
 * Plain stand-in for the eID sign-in service, which is not rebuilt here: a titled screen saying
 * eID sign-in is not available in this build. Back closes it.
 */
public class EidLoginActivity extends BaseActivity {

    @BindView(R.id.backLayout)
    LinearLayout backLayout;
    @BindView(R.id.title_center)
    TextView titleCenter;
    @BindView(R.id.tips)
    TextView tips;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_eid_login;
    }

    @Override
    public void doWork() {
        super.doWork();
        titleCenter.setText("eID登录");
        tips.setText("当前版本暂不支持eID登录，请使用账号密码登录");
    }

    @OnClick(R.id.backLayout)
    public void onViewClicked() {
        backToActivity();
    }
}

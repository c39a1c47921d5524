/*
 * Shows the signed-in user's profile tab: on every resume it sends two independent async POSTs
 * with the stored token, one for user info and one for the QR code payload, and writes the results
 * into views bound by Tab3Fragment_ViewBinding. The user-info reply updates the status texts and
 * stores day, isRen and isPay. onViewClicked later reads these to decide whether tapping myCode
 * opens MyCodeActivity or shows a dialog. The QR reply is drawn into the code ImageView by
 * createCode. Both replies touch views, so each one returns early once getActivity() is null.
 */
package com.dralero.idcardclient.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sincerly.common_util_lib.SharedPreferencesUtils;
import com.sincerly.common_util_lib.phone.LogUtils;
import com.dralero.idcardclient.EApplication;
import com.dralero.idcardclient.MainActivity;
import com.dralero.idcardclient.R;
import com.dralero.idcardclient.activity.ClearActivity;
import com.dralero.idcardclient.activity.IDCardActivity;
import com.dralero.idcardclient.activity.MyCodeActivity;
import com.dralero.idcardclient.activity.UpdatePhoneActivity;
import com.dralero.idcardclient.activity.UpdatePwdActivity;
import com.dralero.idcardclient.base.BaseFragment;
import com.dralero.idcardclient.bean.response.GetQRCodeResponse;
import com.dralero.idcardclient.bean.response.GetUserInfoResponse;
import com.dralero.idcardclient.config.AppConfig;
import com.dralero.idcardclient.widget.UnCertTipsDialog;
import com.dralero.lib.zxing.util.ZxingUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;

import okhttp3.Call;

public class Tab3Fragment extends BaseFragment {


    @BindView(R.id.exit)
    Button exit;
    @BindView(R.id.code)
    ImageView code;
    @BindView(R.id.codeTime)
    TextView codeTime;
    @BindView(R.id.myCode)
    ConstraintLayout myCode;
    @BindView(R.id.topLayout)
    ConstraintLayout topLayout;
    @BindView(R.id.line1)
    View line1;
    @BindView(R.id.wanShanState)
    TextView wanShanState;
    @BindView(R.id.codeTitle)
    TextView codeTitle;
    @BindView(R.id.menu1Layout)
    LinearLayout menu1Layout;
    @BindView(R.id.line2)
    View line2;
    @BindView(R.id.menu2Layout)
    LinearLayout menu2Layout;
    @BindView(R.id.line3)
    View line3;
    @BindView(R.id.menu3Layout)
    LinearLayout menu3Layout;
    @BindView(R.id.menu4Layout)
    LinearLayout menu4Layout;
    /**
     * Validity term copied from the last successful user-info reply; -1 means none has arrived
     * yet, and the myCode tap returns early while it is -1.
     */
    private int day = -1;
    /**
     * True only after a successful reply whose is_true is not "0"; it decides whether a myCode tap
     * opens MyCodeActivity.
     */
    private boolean isRen = false;
    /**
     * Set only in the unverified branch, from is_pay == 1; on a myCode tap it picks MainActivity's
     * payment dialog over the UnCertTipsDialog.
     */
    private boolean isPay = false;
    private boolean isMoney=false;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_tab3;
    }

    @Override
    protected void doWork(View view) {

    }


    /**
     * Reloading on every resume keeps the status texts and QR image current after returning from
     * any activity opened from this tab.
     */
    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    /**
     * Both requests run only when a uid is stored; with an empty uid the views keep whatever they
     * last showed and only the exit button is hidden.
     */
    public void refresh() {
        if (!"".equals(SharedPreferencesUtils.getUid(EApplication.getAppContext()))) {
            getUserInfo();
            getcode();
        }
        if ("".equals(SharedPreferencesUtils.getUid(EApplication.getAppContext()))) {
            exit.setVisibility(View.GONE);
        } else {
            exit.setVisibility(View.VISIBLE);
        }
    }

    //获取用户信息
    public void getUserInfo() {
        // Sends the stored token as a "token" header; a failed request is only logged, so the
        // fields and views stay unchanged.
        OkHttpUtils.post().url(AppConfig.GET_USER_INFO)
                .addHeader("token", SharedPreferencesUtils.getTK(EApplication.getAppContext()))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.e("tag", "onError");
                    }


                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.e("tag", "onResponse" + response);
                        // The user may have left the screen before the reply arrived.
                        if (getActivity() == null) {
                            return;
                        }
                        // An empty body is ignored; otherwise Gson maps the JSON onto
                        // GetUserInfoResponse, and a null result, as from a body of JSON null, is
                        // skipped too.
                        if (!"".equals(response)) {
                            Type type = new TypeToken<GetUserInfoResponse>() {
                            }.getType();
                            GetUserInfoResponse getUserInfoResponse = new Gson().fromJson(response, type);
                            if (getUserInfoResponse != null) {
                                // Code "0" updates the screen, "2" calls toLogin(), and any other
                                // code shows the reply's msg in a toast.
                                if ("0".equals(getUserInfoResponse.getCode())) {
                                    GetUserInfoResponse.UserinfoBean infoBean = getUserInfoResponse.getUserinfo();
                                    // is_true "0" hides codeTime and sets the unverified title and
                                    // completion texts; any other value shows codeTime and sets
                                    // the verified texts.
                                    if ("0".equals(infoBean.getIs_true())) {
                                        codeTitle.setVisibility(View.VISIBLE);
                                        codeTime.setVisibility(View.GONE);
                                        codeTitle.setText("未实名认证");
                                        wanShanState.setText("未完善");
                                        isRen = false;
                                        if (infoBean.getIs_pay()==1){
                                            isPay = true;
                                        }else {
                                            isPay = false;
                                        }
                                    } else {
                                        codeTitle.setVisibility(View.VISIBLE);
                                        codeTitle.setText("实名认证成功");
                                        codeTime.setVisibility(View.VISIBLE);
                                        wanShanState.setText("已完善");
                                        isRen = true;
                                    }
                                    // The term text is set in both branches, but codeTime is
                                    // visible only when verified; a term of 0 gives the expired
                                    // text, while a term of 30 gives the validity text with 30 in
                                    // it.
                                    if (infoBean.getTerm()==0) {
                                        codeTime.setText("二维码已过期");
                                    } else {
                                        codeTime.setText("二维码有效期" + infoBean.getTerm() + "天");
                                    }
                                    // The same number, for example 30, is what a later myCode tap
                                    // passes to MyCodeActivity as the "day" extra.
                                    day = infoBean.getTerm();
                                } else if ("2".equals(getUserInfoResponse.getCode())) {
                                    toLogin();
                                } else {
                                    showToast(getUserInfoResponse.getMsg());
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 获取二维码
     */
    private void getcode() {
        // Uses the same "token" header as getUserInfo, read through getActivity() instead of the
        // application context; only code "0" draws a new image and "2" calls toLogin(), so other
        // codes and errors leave the previous image in place.
        OkHttpUtils.post()
                .url(AppConfig.GET_QR_CODE)
                .addHeader("token", SharedPreferencesUtils.getTK(getActivity()))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.e("tag", "onError");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.e("tag", "onResponse" + response);
                        // The user may have left the screen before the reply arrived.
                        if (getActivity() == null) {
                            return;
                        }
                        if (!"".equals(response)) {
                            Type type = new TypeToken<GetQRCodeResponse>() {
                            }.getType();
                            GetQRCodeResponse getQRCodeResponse = new Gson().fromJson(response, type);
                            if (getQRCodeResponse != null) {
                                if ("0".equals(getQRCodeResponse.getCode())) {
                                    createCode(getQRCodeResponse.getQrData());
                                } else if ("2".equals(getQRCodeResponse.getCode())) {
                                    toLogin();
                                }
                            }
                        }
                    }
                });

    }

    /**
     * 生成二维码
     */
    private void createCode(String info) {
        //中间的logo 记得给bitmap赋值 不能为空
        Bitmap logoBm = BitmapFactory.decodeResource(getActivity().getResources(), R.mipmap.ic_launcher);
        // Encodes the qrData string into a 128x128 bitmap with the launcher icon as the centre
        // logo, then replaces the image in the code view.
        Bitmap bitmap = ZxingUtils.createQRImage(info, 128, 128, logoBm, "");
        code.setImageBitmap(bitmap);
    }


    /**
     * Tab3Fragment_ViewBinding routes clicks on these six views here; the four menu rows open
     * their activity with no checks.
     */
    @OnClick({R.id.myCode, R.id.menu1Layout, R.id.menu2Layout, R.id.menu3Layout, R.id.menu4Layout, R.id.exit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.myCode:
                //我的二维码
                if ("".equals(SharedPreferencesUtils.getUid(EApplication.getAppContext()))) {
                    toLogin();
                } else {
                    // Until getUserInfo has stored a term, a tap on myCode does nothing.
                    if (day==-1){
                        return;
                    }
                    // Verified users open MyCodeActivity; others get a toast, then MainActivity's
                    // payment dialog when is_pay was 1, or the UnCertTipsDialog otherwise.
                    if (isRen){
                        Intent intent = new Intent(getActivity(), MyCodeActivity.class);
                        intent.putExtra("day", day);
                        startActivity(intent);
                    }else {
                        Toast.makeText(getActivity(), "请认证!", Toast.LENGTH_SHORT).show();
                        if (isPay){
                            ((MainActivity)getActivity()).showPayDialog();
                        }else {
                            new UnCertTipsDialog(getActivity(), R.style.CenterDialogStyle).showDialog();
                        }
                    }
                }
                break;
            case R.id.menu1Layout:
                goToActivity(IDCardActivity.class);
                break;
            case R.id.menu2Layout://修改密码
                goToActivity(UpdatePwdActivity.class);
                break;
            case R.id.menu3Layout://修改手机
                goToActivity(UpdatePhoneActivity.class);
                break;
            case R.id.menu4Layout://清除缓存
                goToActivity(ClearActivity.class);
                break;
            // Finishes the hosting activity first, then calls the inherited exit().
            case R.id.exit:
                getActivity().finish();
                exit();
                break;
        }
    }
}

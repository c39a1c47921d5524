/*
 * Drives a screen that switches between a login form and a registration form, sends either one to
 * the server with OkHttpUtils, and adds the device location from a one-shot AMap fix to both
 * requests. tipStatus selects the mode: updateView swaps which fields are visible and slides the
 * tab indicator, and the shared button calls login() or reg(). Runtime permissions go through
 * MPermission, and a grant starts initLocation. Its listener stores lat and lng and, while isReg
 * is set, runs reg() again. A successful registration copies the new credentials into the login
 * fields and logs in; a successful login stores token, uid and credentials, then opens
 * MainActivity.
 */
package com.dralero.idcardclient.activity;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sincerly.common_util_lib.AndroidUtils;
import com.sincerly.common_util_lib.Mac;
import com.sincerly.common_util_lib.SharedPreferencesUtils;
import com.sincerly.common_util_lib.action.GetCodeTimerUtils;
import com.sincerly.common_util_lib.permission.MPermission;
import com.sincerly.common_util_lib.permission.annotation.OnMPermissionDenied;
import com.sincerly.common_util_lib.permission.annotation.OnMPermissionGranted;
import com.sincerly.common_util_lib.permission.annotation.OnMPermissionNeverAskAgain;
import com.sincerly.common_util_lib.phone.LogUtils;
import com.dralero.idcardclient.MainActivity;
import com.dralero.idcardclient.R;
import com.dralero.idcardclient.base.BaseActivity;
import com.dralero.idcardclient.bean.response.GetCodeResponse;
import com.dralero.idcardclient.bean.response.LoginResponse;
import com.dralero.idcardclient.bean.response.RegResponse;
import com.dralero.idcardclient.config.AppConfig;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;

import okhttp3.Call;

public class LoginActivity extends BaseActivity {

    /**
     * Ties requestBasicPermission to the annotated grant and denial callbacks below, so all three
     * must use the same value.
     */
    private final int BASIC_PERMISSION_REQUEST_CODE = 111;
    /**
     * Requested together in one MPermission call. reg() checks for the location permission and
     * login() checks for the phone-state permission before it reads the IMSI.
     */
    private final String[] BASIC_PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CAMERA,
    };
    @BindView(R.id.bg)
    ImageView bg;
    @BindView(R.id.account)
    EditText account;
    @BindView(R.id.pwd)
    EditText pwd;
    @BindView(R.id.btn)
    Button btn;
    @BindView(R.id.loginTips)
    TextView loginTips;
    @BindView(R.id.regTips)
    TextView regTips;
    @BindView(R.id.tipsView)
    View tipsView;
    @BindView(R.id.view)
    TextView view;
    @BindView(R.id.forgetPwd)
    TextView forgetPwd;
    @BindView(R.id.phone)
    EditText phone;
    @BindView(R.id.code)
    EditText code;
    @BindView(R.id.getCode)
    TextView getCode;
    @BindView(R.id.regPwd)
    EditText regPwd;
    @BindView(R.id.regConfirmPwd)
    EditText regConfirmPwd;
    @BindView(R.id.city)
    EditText city;
    @BindView(R.id.eidLayout)
    LinearLayout eidLayout;
    /**
     * True while the login form is shown and false in registration mode; the shared button and
     * both tabs read it.
     */
    private boolean tipStatus = true;
    /**
     * Set by the countdown callbacks; it blocks a second code request until onFinish clears it.
     */
    private boolean isRunning = false;
    private GetCodeTimerUtils utils;

    /**
     * Captured when the registration request is sent, so the success callback fills the login
     * fields and logs in with the values that were actually registered, even if the inputs were
     * edited in the meantime.
     */
    private String regUsername;
    private String regPassword;

    //声明AMapLocationClient类对象
    AMapLocationClient mlocationClient;
    AMapLocationClientOption mLocationOption;
    //定位成功后将经纬度保存在内存中
    private double lat = 0.0;
    /**
     * A value of 0.0 in either coordinate counts as no fix: reg() will not send until both are
     * non-zero, while login() sends them as they are.
     */
    private double lng = 0.0;

    /**
     * Fills both the login account and the registration phone with the stored username when it is
     * not the empty string. From API 23 the location fix waits for the permission grant; below
     * that, permissions are granted at install time, so location starts at once.
     */
    @Override
    public void doWork() {
        super.doWork();
        utils = GetCodeTimerUtils.getInstance();
        if (!"".equals(SharedPreferencesUtils.getUsername(this))) {
            account.setText(SharedPreferencesUtils.getUsername(this));//初始化账号
            phone.setText(SharedPreferencesUtils.getUsername(this));//初始化账号
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestBasicPermission();
        } else {
            initLocation();
        }
    }

    /*
     * @param
     * 基础权限申请
     * */
    private void requestBasicPermission() {
        // Both outcomes come back to the methods annotated with BASIC_PERMISSION_REQUEST_CODE, and
        // a grant leads to initLocation.
        MPermission.with(LoginActivity.this)
                .setRequestCode(BASIC_PERMISSION_REQUEST_CODE)
                .permissions(BASIC_PERMISSIONS)
                .request();
    }

    //初始化高德单次高精度定位
    private void initLocation() {
        // Builds a fresh client and option on every call. Each retry, whether from the city field,
        // the GPS settings screen or a permission grant, therefore starts a new fix.
        mlocationClient = new AMapLocationClient(this);
        mLocationOption = new AMapLocationClientOption();
        mlocationClient.setLocationListener(listener);
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // One high-accuracy fix per start, delivered to listener, which stores lat and lng.
        mLocationOption.setOnceLocation(true);
        mlocationClient.setLocationOption(mLocationOption);
        mlocationClient.startLocation();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @OnClick({R.id.regTips, R.id.loginTips, R.id.btn, R.id.getCode, R.id.forgetPwd, R.id.city, R.id.eidLayout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn:
                // Disabled to block double submission. Every exit path of reg() and login()
                // enables it again, including validation failures, permission redirects and both
                // network callbacks.
                btn.setEnabled(false);
                if (!tipStatus) {
                    reg();
                } else {
                    login();
                }
                break;
            case R.id.getCode:
                // Stops the countdown from restarting: isRunning becomes true on the first
                // onRunning tick and false again in onFinish.
                if (!isRunning) {
                    // The timer is configured with 60 and 1 and started before the request goes
                    // out, so the countdown runs even when the request fails. Each onRunning tick
                    // writes the remaining time in front of a seconds-left label.
                    utils.initDelayTime(60);
                    utils.initStepTime(1);
                    utils.setOnGetCodeListener(new GetCodeTimerUtils.OnGetCodeListener() {
                        @Override
                        public void onRunning(int time) {
                            getCode.setText(time + "s后可重新获取");
                            isRunning = true;
                        }

                        @Override
                        public void onFinish() {
                            getCode.setText("重新获取");
                            isRunning = false;
                            utils.stopDelay();
                        }
                    });
                    utils.startDelay();
                    getCode();
                }
                break;
            case R.id.regTips:
                // Each tab acts only when it changes the mode, so tapping the tab that is already
                // active does not replay the indicator animation.
                if (tipStatus) {//登录界面
                    tipStatus = false;
                    updateView(tipStatus);
                }
                break;

            case R.id.loginTips://注册界面
                if (!tipStatus) {
                    tipStatus = true;
                    updateView(tipStatus);
                }
                break;
            case R.id.city://重新定位
                // Tapping the city field retries location through the same path doWork uses.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestBasicPermission();
                } else {
                    initLocation();
                }
                break;
            case R.id.eidLayout:
                // The loading dialog is hidden by a main-thread post after 1000 ms, but
                // EidLoginActivity is started right away rather than after that delay.
                showLoadingDialog();
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideLoadingDialog();
                    }
                }, 1000);
                goToActivity(EidLoginActivity.class);
                break;
            case R.id.forgetPwd:
                goToActivity(ForgetPwdActivity.class);
                break;
        }
    }

    /**
     * Sets the button label, shows one field group and hides the other, colours the active tab
     * with colorPrimary and the other with defaultTextColor, then slides the indicator.
     */
    private void updateView(boolean tipStatus) {
        if (tipStatus) {
            btn.setText("登录");
        } else {
            btn.setText("注册");
        }

        initLogin(tipStatus);
        initReg(!tipStatus);

        int colorPrimary = getResources().getColor(R.color.colorPrimary);
        int defaultTextColor = getResources().getColor(R.color.defaultTextColor);
        loginTips.setTextColor(tipStatus ? colorPrimary : defaultTextColor);
        regTips.setTextColor(tipStatus ? defaultTextColor : colorPrimary);
        startAnim(tipStatus);
    }

    /*
     * @param
     * 获取验证码
     * */
    public void getCode() {
        // Posts the phone field to GET_CODE behind the loading dialog. Code "2" is handed to
        // toLogin(); code "0" and every other code just toast the server message. An empty body or
        // a null parse result does nothing beyond hiding the dialog.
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
     * @param
     * 注册接口调用
     * */
    private void reg() {
        // Location permission is checked first on API 23+. If the system would show a rationale, a
        // toast appears and a fresh request is made with isReg set, so the next fix reruns reg().
        // Otherwise the app details settings open after 1000 ms with REQUEST_CAMERA_PERMISION, and
        // onActivityResult re-checks the permission on return.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ActivityCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            btn.setEnabled(true);
            if (ActivityCompat.shouldShowRequestPermissionRationale(LoginActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)) {

                Toast.makeText(this, "请开启定位权限!", Toast.LENGTH_SHORT).show();
                isReg = true;
                requestBasicPermission();
            } else {
                Toast.makeText(this, "!", Toast.LENGTH_SHORT).show();
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivityForResult(intent, REQUEST_CAMERA_PERMISION);
                    }
                }, 1000);
            }
            //不提示权限，并去设置页面--手动开启权限
            return;
        }
        // Checks run in order and stop at the first failure: phone, code, password, confirmation,
        // then whether the two passwords match. For example, "abc" and "abd" pass every emptiness
        // check and stop at the mismatch toast.
        if ("".equals(phone.getText().toString())) {
            btn.setEnabled(true);
            showToast("请输入账号");
            return;
        } else if ("".equals(code.getText().toString())) {
            btn.setEnabled(true);
            showToast("请输入验证码");
            return;
        } else if ("".equals(regPwd.getText().toString())) {
            btn.setEnabled(true);
            showToast("请输入密码");
            return;
        } else if ("".equals(regConfirmPwd.getText().toString())) {
            btn.setEnabled(true);
            showToast("请输入确认密码");
            return;
        } else if (!regPwd.getText().toString().equals(regConfirmPwd.getText().toString())) {
            btn.setEnabled(true);
            showToast("两次密码不一致密码");
            return;
        } else if (lat == 0.0 || lng == 0.0) {
            isReg = true;
            requestBasicPermission();
            btn.setEnabled(true);
        } else {
            regUsername = phone.getText().toString();
            regPassword = regPwd.getText().toString();
            showLoadingDialog();
            // The same coordinates are sent as weidu and jingdu, latitude first, and the phone
            // number serves as both username and nickname.
            OkHttpUtils
                    .post()
                    .url(AppConfig.REG)
                    .addParams("username", regUsername)//账号
                    .addParams("nickname", regUsername)//昵称
                    .addParams("password", regPassword)//密码
                    .addParams("weidu", lat + "")//纬度
                    .addParams("jingdu", lng + "")//经度
                    .addParams("code", code.getText().toString())//验证码
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            LogUtils.e("tag", "onError");
                            btn.setEnabled(true);
                            hideLoadingDialog();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            hideLoadingDialog();
                            btn.setEnabled(true);
                            LogUtils.e("tag", "onResponse" + response);
                            if (!"".equals(response)) {
                                Type type = new TypeToken<RegResponse>() {
                                }.getType();
                                RegResponse response1 = new Gson().fromJson(response, type);
                                if (response1 != null) {
                                    // On success the captured registration values are copied into
                                    // the login fields and login() runs with them. login() still
                                    // re-checks those fields and the phone-state permission before
                                    // it sends anything.
                                    if ("0".equals(response1.getCode())) {
                                        account.setText(regUsername);
                                        pwd.setText(regPassword);
                                        login();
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

    }

    /**
     * Set when a registration attempt is waiting for permission or location; the listener consumes
     * it on the next successful fix.
     */
    private boolean isReg = false;
    /**
     * Error code 0 is a valid fix: the city field shows the reported city, or stays empty when the
     * city is null, and lat and lng are stored before any pending registration is retried. Error
     * code 12 shows a toast and calls initGPS; every other error is only logged.
     */
    private AMapLocationListener listener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            if (null != location) {
                if (location.getErrorCode() == 0) {
                    LogUtils.e("tag", "收到定位回调 lat:" + location.getLatitude() + " lng:" + location.getLongitude());
                    String locationCity = location.getCity();
                    if (city != null) {
                        city.setText(locationCity == null ? "" : locationCity);
                    }
                    lat = location.getLatitude();
                    lng = location.getLongitude();
                    // Cleared before reg() runs, so each pending attempt is retried once. reg()
                    // sets it again only if it once more has to wait for permission or location.
                    if (isReg) {//当前是注册的时候，
                        isReg = false;
                        reg();
                    }
                } else {
                    //定位失败
                    LogUtils.e("AmapError", "location Error, ErrCode:"
                            + location.getErrorCode() + ", errInfo:"
                            + location.getErrorInfo());
                    if (location.getErrorCode() == 12) {
                        Toast.makeText(LoginActivity.this, "请在设置中开启GPS！", Toast.LENGTH_SHORT).show();
                        initGPS();
                    }
                }
            }
        }
    };

    /*
     * @param
     * 登录接口调用
     * */
    private void login() {
        // Account and password must be non-empty. On API 23+ without the phone-state permission,
        // the app details settings open with REQUEST_SETTING and nothing is sent. Otherwise the
        // IMSI is read, and a null result becomes the empty string.
        if ("".equals(account.getText().toString())) {
            btn.setEnabled(true);
            showToast("请输入账号");
            return;
        }
        if ("".equals(pwd.getText().toString())) {
            btn.setEnabled(true);
            showToast("请输入密码");
            return;
        }
        //执行登陆，申请手机权限。

        String imsi = "";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                btn.setEnabled(true);
                Toast.makeText(this, "请开启权限!", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                startActivityForResult(intent, REQUEST_SETTING);
                //不提示权限，并去设置页面--手动开启权限
                return;
            } else {
                imsi = AndroidUtils.getIMSI(this);
            }
        } else {
            imsi = AndroidUtils.getIMSI(this);
        }
        imsi = imsi == null ? "" : imsi;
        showLoadingDialog();
        // Coordinates are sent as they stand, which is 0.0 when no fix has arrived yet. MAC, IMSI,
        // a second IMSI derived from the first and the IMEI go along with them, and a null MAC is
        // sent as the empty string.
        OkHttpUtils
                .post()
                .url(AppConfig.LOGIN)
                .addParams("username", account.getText().toString())
                .addParams("password", pwd.getText().toString())
                .addParams("lat", lat + "")
                .addParams("lng", lng + "")
                .addParams("mac", Mac.getMac(this) == null ? "" : Mac.getMac(this))
                .addParams("imsi", imsi)
                .addParams("imsi2", AndroidUtils.getIMSI2(LoginActivity.this, imsi))
                .addParams("imei", AndroidUtils.getIMEI(LoginActivity.this))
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
                        btn.setEnabled(true);
                        //响应中含有登录凭证，不写入日志
                        LogUtils.e("tag", "onResponse");
                        if (!"".equals(response)) {
                            Type type = new TypeToken<LoginResponse>() {
                            }.getType();
                            LoginResponse response1 = new Gson().fromJson(response, type);
                            if (response1 != null) {
                                // Code "0" stores the sign as the token, the uid as text, and the
                                // typed account and password. It then opens MainActivity and
                                // finishes this screen so Back does not return to it. Code "2"
                                // goes to toLogin(), and any other code only toasts the message.
                                if ("0".equals(response1.getCode())) {

                                    showToast(response1.getMsg());

                                    LoginResponse.UserinfoBean userinfo = response1.getUserinfo();
                                    //保存token
                                    SharedPreferencesUtils.saveTK(LoginActivity.this, userinfo.getSign());
                                    //保存uid
                                    SharedPreferencesUtils.saveUid(LoginActivity.this, userinfo.getUid() + "");
                                    //保存账号密码
                                    SharedPreferencesUtils.saveUsername(LoginActivity.this, account.getText().toString());
                                    SharedPreferencesUtils.saveUserpwd(LoginActivity.this, pwd.getText().toString());
                                    goToActivity(MainActivity.class);
                                    finish();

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

    //更新登录信息
    private void initLogin(boolean isShow) {
        // The login field group. updateView always passes initReg the opposite flag, so after a
        // mode change exactly one group is visible.
        account.setVisibility(isShow ? View.VISIBLE : View.GONE);
        pwd.setVisibility(isShow ? View.VISIBLE : View.GONE);
        forgetPwd.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    //更新注册信息
    private void initReg(boolean isShow) {
        phone.setVisibility(isShow ? View.VISIBLE : View.GONE);
        code.setVisibility(isShow ? View.VISIBLE : View.GONE);
        getCode.setVisibility(isShow ? View.VISIBLE : View.GONE);
        regPwd.setVisibility(isShow ? View.VISIBLE : View.GONE);
        regConfirmPwd.setVisibility(isShow ? View.VISIBLE : View.GONE);
        city.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Slides tipsView over 200 ms by the horizontal gap between the right edges of the two tabs.
     * With regTips ending at 300 and loginTips at 100, offsetY is 200. Switching to registration
     * moves the indicator from 0 to 200; switching to login moves it from 200 back to 0 through
     * -value + offsetY.
     */
    private void startAnim(final boolean isLogin) {
        //两个tv的位置差，距离
        final int offsetY = regTips.getRight() - loginTips.getRight();
        ValueAnimator animator = ValueAnimator.ofFloat(0, offsetY);
        animator.setDuration(200);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                if (isLogin) {
                    tipsView.setTranslationX(-value + offsetY);
                } else {
                    tipsView.setTranslationX(value);
                }
            }
        });
        animator.start();
    }

    /**
     * Grant callback for BASIC_PERMISSION_REQUEST_CODE. It starts the location fix, which also
     * resumes a registration waiting on isReg.
     */
    @OnMPermissionGranted(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionSuccess() {
        //权限请求成功
        initLocation();
    }

    /**
     * Denial and never-ask-again share one handler that only shows a toast. No fix starts, so lat
     * and lng keep their previous values.
     */
    @OnMPermissionDenied(BASIC_PERMISSION_REQUEST_CODE)
    @OnMPermissionNeverAskAgain(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionFailed() {
        Toast.makeText(this, "授权失败,部分功能将不可用", Toast.LENGTH_SHORT).show();
    }

    /**
     * Used by login() when it sends the user to app settings for the phone-state permission.
     * onActivityResult has no branch of its own for this code beyond the super call.
     */
    public static final int REQUEST_SETTING = 2;

    /**
     * Request code 0 belongs to the location settings screen opened by initGPS and restarts
     * location whatever the result. REQUEST_CAMERA_PERMISION is examined only when the result is
     * not RESULT_OK, and it shows a toast if the location permission is still missing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The location settings screen answers RESULT_CANCELED even after the user turned GPS on.
        if (resultCode == Activity.RESULT_OK || requestCode == 0) {
            if (requestCode == 0) {
                initLocation();
            }
        } else if (requestCode == REQUEST_CAMERA_PERMISION) {
            if (ActivityCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(LoginActivity.this, "检测到定位权限未开启，部分功能不可用！", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Request code for the app details screen that reg() opens when the location permission is
     * missing.
     */
    public static final int REQUEST_CAMERA_PERMISION = 9;

    /**
     * Prompts only when the GPS provider is off. The confirm button opens location settings with
     * request code 0, which onActivityResult answers by calling initLocation again. Cancel just
     * closes the dialog, and setCancelable(false) means the dialog can only be closed through one
     * of its two buttons.
     */
    private void initGPS() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!gps) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提醒：");
            builder.setMessage("请在设置中打开定位服务开关!");
            builder.setCancelable(false);
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, 0);
                }
            });
            builder.show();
        }
    }
}

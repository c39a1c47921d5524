/*
 * Runs the app's three-tab home screen and its background work: the permission request, a one-shot
 * location fix, auto-login, the version check and the certification payment flow. doWork, called
 * through BaseActivity, registers for EventBus and WeChat pay results. It starts location directly
 * below Android M and otherwise after the permission grant, and builds the tab pager that the
 * bottom menu and page swipes keep in sync. A location fix triggers login when credentials are
 * stored, and a NeedPayMessage makes the next onResume fetch user info and possibly open the pay
 * dialog, whose choice starts a WeChat or Alipay order.
 */
package com.dralero.idcardclient;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.allenliu.versionchecklib.v.AllenVersionChecker;
import com.allenliu.versionchecklib.v.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v.builder.UIData;
import com.allenliu.versionchecklib.v.callback.ForceUpdateListener;
import com.allenliu.versionchecklib.v.callback.RequestVersionListener;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sincerly.common_util_lib.AndroidUtils;
import com.sincerly.common_util_lib.ApplicationUtils;
import com.sincerly.common_util_lib.Mac;
import com.sincerly.common_util_lib.PayUtils;
import com.sincerly.common_util_lib.SharedPreferencesUtils;
import com.sincerly.common_util_lib.ViewHelper;
import com.sincerly.common_util_lib.permission.MPermission;
import com.sincerly.common_util_lib.permission.annotation.OnMPermissionDenied;
import com.sincerly.common_util_lib.permission.annotation.OnMPermissionGranted;
import com.sincerly.common_util_lib.permission.annotation.OnMPermissionNeverAskAgain;
import com.sincerly.common_util_lib.phone.LogUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.dralero.common_wx.WxPayResult;
import com.dralero.common_wx.WxPayReuqestParams;
import com.dralero.common_wx.WxPayUtils;
import com.dralero.idcardclient.base.BaseActivity;
import com.dralero.idcardclient.base.ViewPagerFragmentAdapter;
import com.dralero.idcardclient.bean.response.AliPayOrder;
import com.dralero.idcardclient.bean.response.EditionResponse;
import com.dralero.idcardclient.bean.response.GetUserInfoResponse;
import com.dralero.idcardclient.bean.response.LoginResponse;
import com.dralero.idcardclient.bean.response.WXPayBeanResponse;
import com.dralero.idcardclient.config.AppConfig;
import com.dralero.idcardclient.event.NeedPayMessage;
import com.dralero.idcardclient.fragment.Tab1Fragment;
import com.dralero.idcardclient.fragment.Tab2Fragment;
import com.dralero.idcardclient.fragment.Tab3Fragment;
import com.dralero.idcardclient.view.NoScrollViewPager;
import com.dralero.idcardclient.widget.PayCertDialog;
import com.dralero.idcardclient.widget.PayTipsDialog;
import com.dralero.idcardclient.widget.UnCertTipsDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends BaseActivity implements WxPayResult.PayResult {

    /**
     * Request code shared by requestBasicPermission and the annotations below, so MPermission
     * routes the result of this one request to onBasicPermissionSuccess or
     * onBasicPermissionFailed.
     */
    private final int BASIC_PERMISSION_REQUEST_CODE=110;
    /**
     * Asked for together in one request. Location and phone state feed the location fix and the
     * device identifiers that login sends, and storage covers the folders created in
     * onBasicPermissionSuccess.
     */
    private final String [] BASIC_PERMISSIONS={
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CAMERA
    };
    /**
     * These view fields are filled by MainActivity_ViewBinding from activity_main and stay null
     * until that binding has run.
     */
    @BindView(R.id.statusBar)
    View statusBar;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title_center)
    TextView titleCenter;
    @BindView(R.id.add)
    ImageView add;
    @BindView(R.id.search)
    ImageView search;
    @BindView(R.id.rightTitle)
    TextView rightTitle;
    @BindView(R.id.city)
    TextView city;
    @BindView(R.id.content)
    NoScrollViewPager content;
    @BindView(R.id.bottomMenuView)
    BottomNavigationView bottomMenuView;
    /**
     * Each tab fragment is created once in initFragment and reused if that method runs again, so
     * the pager keeps the same instances.
     */
    private Tab1Fragment fragment1;
    private Tab2Fragment fragment2;
    private Tab3Fragment fragment3;
    /**
     * Backing list for the pager adapter. Its order (tab 1, 2, 3) must match the menu indexes used
     * by showPosition and onPageSelected.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private int current = 0;
    public static final String KEY1 = "fragment1";
    public static final String KEY2 = "fragment2";
    public static final String KEY3 = "fragment3";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * Set by needPay when a NeedPayMessage arrives and consumed by onResume. onResume clears it
     * before calling getUserInfo, so one message leads to at most one user-info request.
     */
    private boolean needShowPay = false;
    @Override
    public void doWork() {
        super.doWork();
        // Registration is what lets needPay receive messages, and it must be balanced by the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
        // From Android M on, permissions are granted at runtime, so location starts only from
        // onBasicPermissionSuccess. Older versions start it at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestBasicPermission();
        }else{
            initLocation();
        }
        back.setVisibility(View.GONE);
        city.setVisibility(View.VISIBLE);
        initMenu();
        setupWindowAnimations();
        // The version check runs asynchronously. If the library reports a forced update, this
        // activity is finished.
        update();
        initFragment();
        // Subscribes this activity to WeChat payment outcomes, which arrive at onCancel,
        // onSuccess, onError and onResponseCode. The api handle set next is the one wxpay later
        // passes to WxPayUtils.pay.
        WxPayResult.getInstance().attachEvent(this);
        api = WxPayUtils.getInstance().reg(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A message that arrives while the screen is already visible takes effect only on the next
        // resume. Clearing the flag first keeps later resumes from repeating the request.
        if (needShowPay) {
            needShowPay = false;
            getUserInfo();
        }
    }

    /**
     * The outcome is not returned here. It arrives later through the methods annotated with
     * BASIC_PERMISSION_REQUEST_CODE.
     */
    private void requestBasicPermission() {
        MPermission.with(MainActivity.this)
                .setRequestCode(BASIC_PERMISSION_REQUEST_CODE)
                .permissions(BASIC_PERMISSIONS)
                .request();
    }

    private void initMenu() {
        ViewHelper.disableShift(bottomMenuView);
        // Each menu item sets the title, shows the city label only on the first tab, and moves the
        // pager through showPosition.
        bottomMenuView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // The item is checked by hand because the listener returns false, which
                // BottomNavigationView otherwise treats as not selecting it.
                item.setChecked(true);
                switch (item.getItemId()) {
                    case R.id.menu1:
                        titleCenter.setText(R.string.tab1_menu);
                        city.setVisibility(View.VISIBLE);
                        showPosition(0);
                        break;
                    case R.id.menu2:
                        titleCenter.setText(R.string.tab2_menu);
                        city.setVisibility(View.GONE);
                        showPosition(1);
                        break;
                    case R.id.menu3:
                        titleCenter.setText(R.string.tab3_menu);
                        city.setVisibility(View.GONE);
                        showPosition(2);
                        break;

                }
                return false;
            }
        });
    }

    /**
     * Builds a single-shot, high-accuracy AMap request whose one result goes to listener. Each
     * call creates a new client, so each call yields one fix and at most one auto-login.
     */
    private void initLocation() {
        mlocationClient = new AMapLocationClient(this);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位监听
        mlocationClient.setLocationListener(listener);
        //设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setOnceLocation(true);
        //设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        // 在单次定位情况下，定位无论成功与否，都无需调用stopLocation()方法移除请求，定位sdk内部会移除
            mlocationClient.startLocation();
    }

    /**
     * Kept as a field so the force-update listener and download path can be attached after the
     * request is configured; excuteMission then starts it.
     */
    private DownloadBuilder builder;
    /**
     * Asks the version endpoint for the latest build and offers an update dialog only when the
     * server's version code is above the installed one.
     */
    private void update() {
        builder = AllenVersionChecker.getInstance().requestVersion()
                .setRequestUrl("http://api.example/admin.php/api/Device/getVersion?type=1")
                .request(new RequestVersionListener() {
                    @Nullable
                    @Override
                    public UIData onRequestVersionSuccess(String result) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<EditionResponse>() {
                        }.getType();
                        EditionResponse r = gson.fromJson(result, type);
                        if(r!=null) {
                            EditionResponse.DataBean data = r.getData();
                            int verCode = data.getVerCode();
                            // Installed version code, compared as a plain integer with the
                            // server's code.
                            int verId = ApplicationUtils.getVersionCode(MainActivity.this);
                            // For example, a server verCode of 12 against an installed 11 returns
                            // dialog data built from the server's file path and content text. An
                            // equal or lower code falls through to return null.
                            if (verCode > verId) {
                                return crateUIData(data.getFileAbsolutePath(), data.getContent());
                            }
                        }
                        return null;
                    }

                    @Override
                    public void onRequestVersionFailure(String message) {
                        // A failed version request only shows a toast, and the app carries on.
                        Toast.makeText(MainActivity.this, "request failed", Toast.LENGTH_SHORT).show();
                    }
                });
              // Downloads go to AppConfig.APK_URL, the same folder onBasicPermissionSuccess
              // creates.
              builder.setForceUpdateListener(new ForceUpdateListener() {
                    @Override
                    public void onShouldForceUpdate() {
                        forceUpdate();
                    }
                }).setDownloadAPKPath(AppConfig.APK_URL);
            builder.excuteMission(this);
    }

    /**
     * Wraps the download link and change text into the library's dialog data under a fixed title.
     */
    private UIData crateUIData(String downloadUrl,String description) {
        UIData uiData = UIData.create();
        uiData.setTitle("版本更新");
        uiData.setDownloadUrl(downloadUrl);
        uiData.setContent(description);
        return uiData;
    }

    /**
     * Only closes this screen; onDestroy then unregisters it from EventBus.
     */
    private void forceUpdate() {
        finish();
    }
    /**
     * Clearing the list first keeps a repeat call from adding duplicate pages, while existing
     * fragment instances are reused.
     */
    private void initFragment() {
        fragmentList.clear();
        if (fragment1 == null) {
            fragment1 = new Tab1Fragment();
        }
        if (fragment2 == null) {
            fragment2 = new Tab2Fragment();
        }
        if (fragment3 == null) {
            fragment3 = new Tab3Fragment();
        }
        fragmentList.add(fragment1);
        fragmentList.add(fragment2);
        fragmentList.add(fragment3);
        content.setAdapter(new ViewPagerFragmentAdapter(getSupportFragmentManager(), fragmentList, new ArrayList
                <String>()));
        content.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swiping checks the menu item at the same index, so menu order must match
                // fragmentList order.
                content.setCurrentItem(position);
                bottomMenuView.getMenu().getItem(position).setChecked(true);
                showPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Three pages never have more than two neighbours, so a limit of 3 keeps every tab created
        // and holding its state while switching.
        content.setOffscreenPageLimit(3);
        // The screen starts on tab 1. doWork already made the city label visible to match.
        titleCenter.setText(R.string.tab1_menu);
        showPosition(0);
    }

    /**
     * Records the index in current and moves the pager. Indexes outside 0 to 2 only update
     * current.
     */
    private void showPosition(int position) {
        current = position;
        switch (position) {
            case 0:
                content.setCurrentItem(0);
                break;
            case 1:
                content.setCurrentItem(1);
                break;
            case 2:
                content.setCurrentItem(2);
                break;
        }
    }

    /**
     * Runs once the basic permissions are granted. It starts location, then creates the image,
     * base and APK folders where they are missing; mkdirs also creates missing parent folders.
     */
    @OnMPermissionGranted(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionSuccess(){
        initLocation();
        File file=new File(AppConfig.IMAGE_URL);
        File file1=new File(AppConfig.BASE_URL);
        File file2=new File(AppConfig.APK_URL);
        if (!file1.exists()) {
            file1.mkdirs();
        }
        if (!file.exists()) {
            file.mkdirs();
        }
        if (!file2.exists()) {
            file2.mkdirs();
        }
    }
    /**
     * Handles both denial and "never ask again". On Android M and up, location is then never
     * started, so the city label stays empty and auto-login does not run.
     */
    @OnMPermissionDenied(BASIC_PERMISSION_REQUEST_CODE)
    @OnMPermissionNeverAskAgain(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionFailed() {
        Toast.makeText(this,"授权失败,部分功能将不可用",Toast.LENGTH_SHORT).show();
    }
    AMapLocationClientOption mLocationOption;
    AMapLocationClient mlocationClient;
    /**
     * Receives every location result. A null result is ignored, and only error code 0 is treated
     * as a fix.
     */
    private AMapLocationListener listener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (aMapLocation != null) {
                if (aMapLocation.getErrorCode() == 0) {
                    //可在其中解析amapLocation获取相应内容。
                    LogUtils.e("tag", "收到定位回调 lat2:" + aMapLocation.getLatitude() + " lng:" + aMapLocation.getLongitude());
                    // The label shows the city reported by the fix.
                    city.setText(aMapLocation.getCity());
                    // Auto-login needs both a stored username and password. If either is empty, it
                    // is skipped and the stored token stays as it was.
                    if (!"".equals(SharedPreferencesUtils.getUsername(MainActivity.this)) && !"".equals(SharedPreferencesUtils.getUserpwd(MainActivity.this))) {
                        login(aMapLocation.getLatitude(),aMapLocation.getLongitude());
                    }
                } else {
                    Log.e("AmapError", "location Error, ErrCode:"
                            + aMapLocation.getErrorCode() + ", errInfo:"
                            + aMapLocation.getErrorInfo());
                }
            }
        }
    };

    /**
     * Posts the stored credentials with the fix coordinates and device identifiers. On code "0" it
     * stores the returned sign as the token, which alipy, wxpay and getUserInfo send as their
     * "token" header, together with the uid. On "2" it calls toLogin; other codes and network
     * errors are only logged.
     */
    private void login(final double latitude, final double longitude) {
        String imsi = AndroidUtils.getIMSI(this);
        // When getIMSI returns null, an empty string is sent instead, and the same value is passed
        // to getIMSI2.
        if (imsi == null) {
            imsi = "";
        }
        OkHttpUtils
                .post()
                .url(AppConfig.LOGIN)
                .addParams("username", SharedPreferencesUtils.getUsername(this))
                .addParams("password", SharedPreferencesUtils.getUserpwd(this))
                .addParams("lat", "" + latitude)
                .addParams("lng", "" + longitude)
                .addParams("mac", Mac.getMac(this))
                .addParams("imsi", imsi)
                .addParams("imsi2", AndroidUtils.getIMSI2(this, imsi))
                .addParams("imei", AndroidUtils.getIMEI(this))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("tag", "onError");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // the response carries the session token, so it is not logged
                        Log.e("tag", "onResponse");
                        // An empty body is skipped. Gson would return null for it anyway.
                        if (!"".equals(response)) {
                            Gson gson = new Gson();
                            Type type = new TypeToken<LoginResponse>() {
                            }.getType();
                            LoginResponse loginResponse = gson.fromJson(response, type);
                            if (loginResponse != null) {
                                if ("0".equals(loginResponse.getCode())) {
                                    LoginResponse.UserinfoBean userinfo = loginResponse.getUserinfo();
                                    SharedPreferencesUtils.saveTK(MainActivity.this, userinfo.getSign());
                                    SharedPreferencesUtils.saveUid(MainActivity.this, userinfo.getUid() + "");
                                    // These two lines write back the credentials just read from
                                    // the same store, so their values do not change.
                                    SharedPreferencesUtils.saveUsername(MainActivity.this, SharedPreferencesUtils.getUsername(MainActivity.this));
                                    SharedPreferencesUtils.saveUserpwd(MainActivity.this, SharedPreferencesUtils.getUserpwd(MainActivity.this));
                                } else if ("2".equals(loginResponse.getCode())) {
                                    toLogin();
                                }
                            }
                        }
                    }
                });
    }

    /**
     * True for 3000 ms after a first back press. A second press inside that window finishes the
     * activity.
     */
    private boolean isBack = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here; every other key goes to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isBack) {
                finish();
            } else {
                Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
                isBack = true;
                // Example: a press at 0 s shows the toast, a press at 2 s finishes, and a press at
                // 4 s, after the reset, shows the toast again.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isBack = false;
                    }
                }, 3000);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Two-step flow. Confirming PayTipsDialog opens PayCertDialog, whose item position picks the
     * provider: 0 starts wxpay, 1 starts alipy, and any other position does nothing.
     */
    public void showPayDialog() {
        PayTipsDialog dialog = new PayTipsDialog(this, R.style.CenterDialogStyle);
        dialog.setOnItemClickListener(new PayTipsDialog.OnItemClickListener() {
            @Override
            public void onSure() {
                PayCertDialog payCertDialog = new PayCertDialog(MainActivity.this, R.style.BottomDialogStyle);
                payCertDialog.setOnPayItemClickListener(new PayCertDialog.OnPayItemClickListener() {
                    @Override
                    public void onItemSelected(int position, String pay_method) {
                        if (position == 0) {
                            wxpay();
                        } else if (position == 1) {
                            alipy();
                        }
                    }
                });
                payCertDialog.showDialog();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        dialog.showDialog();
    }
    /**
     * Message code handed to PayUtils.startAlipay and matched in mHandler; messages with any other
     * code are ignored.
     */
    private static final int SDK_PAY_FLAG = 1;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    Object resultStatus = ((Map) msg.obj).get("resultStatus");
                    // 判断resultStatus 为9000则代表支付成功
                    if ("9000".equals(resultStatus)) {
                        new Handler(getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(MainActivity.this, "支付宝支付成功！", Toast.LENGTH_SHORT).show();
                            }
                        }, 1000);
                    } else if ("4000".equals(resultStatus)) {
                        Toast.makeText(MainActivity.this, "支付宝支付失败！", Toast.LENGTH_SHORT).show();
                    } else if ("6001".equals(resultStatus)) {
                        Toast.makeText(MainActivity.this, "支付宝支付取消！", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Requests an Alipay order with the stored token. Code "0" passes the order data to
     * PayUtils.startAlipay together with mHandler and SDK_PAY_FLAG, so the result returns to
     * handleMessage. "2" calls toLogin, and other codes show the server's message.
     */
    private void alipy() {
        OkHttpUtils
                .post()
                .url(AppConfig.PAY_ALIPAY_NEW)
                .addHeader("token",SharedPreferencesUtils.getTK(this))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.e("tag", "onError");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.e("tag", "onResponse" + response);
                        Gson gson = new Gson();
                        Type type = new TypeToken<AliPayOrder>() {
                        }.getType();
                        AliPayOrder aliPayOrder = gson.fromJson(response, type);
                        // A null parse result, for example from an empty body, is skipped.
                        if (aliPayOrder != null) {
                            if ("0".equals(aliPayOrder.getCode())) {
                                PayUtils.startAlipay(MainActivity.this, mHandler, SDK_PAY_FLAG, aliPayOrder.getData());
                            } else if ("2".equals(aliPayOrder.getCode())) {
                                toLogin();
                            } else {
                                showToast(aliPayOrder.getMsg());
                            }
                        }
                    }
                });
    }
    /**
     * WeChat counterpart of alipy. On code "0" it copies the prepay fields one by one into
     * WxPayReuqestParams and pays through api, and the outcome comes back through the WxPayResult
     * callbacks below.
     */
    private void wxpay() {
        OkHttpUtils
                .post()
                .url(AppConfig.PAY_WX_NEW)
                .addHeader("token",SharedPreferencesUtils.getTK(this))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.e("tag", "onError");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<WXPayBeanResponse>() {
                        }.getType();
                        WXPayBeanResponse wxPayBeanResponse = gson.fromJson(response, type);
                        if (wxPayBeanResponse != null) {
                            if ("0".equals(wxPayBeanResponse.getCode())) {
                                WXPayBeanResponse.DataBean data = wxPayBeanResponse.getData();
                                WxPayReuqestParams wxPayReuqestParams = new WxPayReuqestParams();
                                wxPayReuqestParams.setAppid(data.getAppid());
                                wxPayReuqestParams.setNoncestr(data.getNoncestr());
                                wxPayReuqestParams.setPackageX(data.getPackageX());
                                wxPayReuqestParams.setPartnerid(data.getPartnerid());
                                wxPayReuqestParams.setPrepayid(data.getPrepayid());
                                wxPayReuqestParams.setSign(data.getSign());
                                wxPayReuqestParams.setTimestamp(data.getTimestamp());
                                WxPayUtils.getInstance().pay(api, wxPayReuqestParams);
                            } else if ("2".equals(wxPayBeanResponse.getCode())) {
                                toLogin();
                            } else {
                                showToast(wxPayBeanResponse.getMsg());
                            }
                        }
                    }
                });
    }
    /**
     * Set once in doWork by WxPayUtils.reg and used only by wxpay.
     */
    private IWXAPI api;
    @Override
    public void onCancel() {
        Toast.makeText(this, "支付取消！", Toast.LENGTH_SHORT).show();
    }

    /**
     * The success toast is delayed 1000 ms on the main looper, the same as the Alipay success
     * path.
     */
    @Override
    public void onSuccess() {
        new Handler(getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MainActivity.this, "支付成功！", Toast.LENGTH_SHORT).show();
            }
        }, 1000);

    }

    @Override
    public void onError() {
        Toast.makeText(this, "支付出错！", Toast.LENGTH_SHORT).show();
    }

    /**
     * The raw result code is only logged; the user sees feedback from the three callbacks above.
     */
    @Override
    public void onResponseCode(int code) {
        Log.e("tag", "微信支付回调结果码：" + code);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in doWork, so the bus stops delivering to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }
    /**
     * Only sets a flag. The user-info request waits for onResume, so it runs once the activity is
     * in front.
     */
    @Subscribe
    public void needPay(NeedPayMessage message) {
        this.needShowPay = true;
    }

    /**
     * Fetches user info with the stored token and chooses what to show from the certification
     * fields. Code "2" calls toLogin, and other non-zero codes show the server's message.
     */
    private void getUserInfo() {
        OkHttpUtils
                .post()
                .url(AppConfig.GET_USER_INFO)
                .addHeader("token",SharedPreferencesUtils.getTK(EApplication.getAppContext()))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.e("tag", "onError");
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.e("tag", "onResponse" + response);
                        if (!"".equals(response)) {
                            Gson gson = new Gson();
                            Type type = new TypeToken<GetUserInfoResponse>() {
                            }.getType();
                            GetUserInfoResponse userInfoResponse = gson.fromJson(response, type);
                            if (userInfoResponse != null) {
                                if ("0".equals(userInfoResponse.getCode())) {
                                    GetUserInfoResponse.UserinfoBean userinfo = userInfoResponse.getUserinfo();
                                    // Example: is_true "0" with is_pay 1 opens the pay dialog;
                                    // is_true "0" with is_pay 0 opens UnCertTipsDialog; any other
                                    // is_true shows the already-certified toast.
                                    if ("0".equals(userinfo.getIs_true())) {
                                        if (userinfo.getIs_pay() == 1) {
                                            showPayDialog();
                                        } else {
                                            new UnCertTipsDialog(MainActivity.this, R.style.CenterDialogStyle).showDialog();
                                        }
                                    } else {
                                        Toast.makeText(MainActivity.this, "您已实名认证过！", Toast.LENGTH_SHORT).show();
                                    }
                                } else if ("2".equals(userInfoResponse.getCode())) {
                                    toLogin();
                                } else {
                                    showToast(userInfoResponse.getMsg());
                                }
                            }
                        }
                    }
                });
    }
}

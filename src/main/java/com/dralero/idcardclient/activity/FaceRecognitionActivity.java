/*
 * Runs a three-stage identity check: photograph or pick the front and back of an ID card, capture
 * a face photo, then show the result. showPosition switches among three content panels and keeps
 * currentStep and the StepView in step, while the StepView listener maps its point indices 0, 2
 * and 4 back to stages 0, 1 and 2. ID images come back through onActivityResult from the gallery,
 * the system crop action or an in-app camera screen; they are compressed and stored in
 * zhengImageUrl and fanImageUrl. The main button then uploads both images, and check() waits for
 * both success flags before it posts the returned image ids for OCR. In the face stage the photo
 * at renPath is uploaded and submitted, and checkRen() writes the outcome into the result panel.
 */
package com.dralero.idcardclient.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nanchen.compresshelper.CompressHelper;
import com.sincerly.common_util_lib.BitmapUtils;
import com.sincerly.common_util_lib.FileUtils;
import com.sincerly.common_util_lib.SharedPreferencesUtils;
import com.sincerly.common_util_lib.StringUtils;
import com.sincerly.common_util_lib.permission.MPermission;
import com.sincerly.common_util_lib.permission.annotation.OnMPermissionDenied;
import com.sincerly.common_util_lib.permission.annotation.OnMPermissionGranted;
import com.sincerly.common_util_lib.permission.annotation.OnMPermissionNeverAskAgain;
import com.sincerly.common_util_lib.phone.LogUtils;
import com.dralero.idcardclient.R;
import com.dralero.idcardclient.base.BaseActivity;
import com.dralero.idcardclient.bean.response.IdCardResponse;
import com.dralero.idcardclient.bean.response.OCRResponse;
import com.dralero.idcardclient.bean.response.UploadFileMessage;
import com.dralero.idcardclient.bean.response.UploadResponse;
import com.dralero.idcardclient.config.AppConfig;
import com.dralero.idcardclient.event.NeedPayMessage;
import com.dralero.idcardclient.view.StepView;
import com.dralero.idcardclient.widget.CertTipsDialog;
import com.dralero.idcardclient.widget.ChosePhotoDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * Relies on BaseActivity for getLayoutId and doWork as setup hooks, and for showToast,
 * showLoadingDialog, hideLoadingDialog, toLogin and backToActivity, which the callbacks below call
 * from both success and error paths.
 */
public class FaceRecognitionActivity extends BaseActivity {

    /**
     * The bar that startAnim slides up and down inside frameLayout as a scanning effect.
     */
    @BindView(R.id.view)
    View view;
    /**
     * Its measured height sets the travel range of the scan animation. Its width and height are
     * also passed to FaceRecognitionTakePhotoActivity as "width" and "height" extras.
     */
    @BindView(R.id.frameLayout)
    FrameLayout frameLayout;
    @BindView(R.id.parent)
    FrameLayout parent;
    @BindView(R.id.zhengTips)
    LinearLayout zhengTips;
    /**
     * Preview of the front side. compress() also reads its current width and height as the size
     * limits for every compressed ID image, including the back side.
     */
    @BindView(R.id.zheng)
    ImageView zheng;
    @BindView(R.id.zhengLayout)
    RelativeLayout zhengLayout;
    @BindView(R.id.fanTips)
    LinearLayout fanTips;
    @BindView(R.id.fan)
    ImageView fan;
    @BindView(R.id.fanLayout)
    RelativeLayout fanLayout;
    @BindView(R.id.backLayout)
    LinearLayout backLayout;
    @BindView(R.id.stepView)
    StepView stepView;
    @BindView(R.id.statusBar)
    View statusBar;
    @BindView(R.id.title)
    LinearLayout title;
    /**
     * Panel for stage 0 (ID card photos). It is shown only by showMenu1; showMenu2 and showMenu3
     * hide it.
     */
    @BindView(R.id.view1)
    ConstraintLayout view1;
    @BindView(R.id.description)
    TextView description;
    @BindView(R.id.face)
    ImageView face;
    @BindView(R.id.faceLayout)
    LinearLayout faceLayout;
    @BindView(R.id.add)
    ImageView add;
    @BindView(R.id.image)
    ImageView image;
    /**
     * Panel for stage 1 (face photo). A tap on the panel itself also opens the face capture
     * screen.
     */
    @BindView(R.id.view2)
    ConstraintLayout view2;
    @BindView(R.id.resultImage)
    ImageView resultImage;
    @BindView(R.id.rzTips)
    TextView rzTips;
    @BindView(R.id.city)
    TextView city;
    @BindView(R.id.icon)
    ImageView icon;
    @BindView(R.id.rightTitle)
    TextView rightTitle;
    @BindView(R.id.rightTitleLayout)
    LinearLayout rightTitleLayout;
    @BindView(R.id.t2)
    RelativeLayout t2;
    @BindView(R.id.rzContent)
    TextView rzContent;
    @BindView(R.id.rzImage)
    ImageView rzImage;
    @BindView(R.id.search)
    ImageView search;
    @BindView(R.id.searchLayout)
    LinearLayout searchLayout;
    /**
     * Panel for stage 2 (result), filled in by checkRen before it is shown.
     */
    @BindView(R.id.view3)
    ConstraintLayout view3;
    @BindView(R.id.titleLayout)
    LinearLayout titleLayout;
    /**
     * The single action button. Its meaning depends on currentStep: upload the ID images, submit
     * the face, or finish or retry from the result panel.
     */
    @BindView(R.id.btn)
    Button btn;
    /**
     * Opens the tip overlay for the current stage. It is hidden on the result stage, so only
     * stages 0 and 1 reach its handler.
     */
    @BindView(R.id.look)
    TextView look;
    @BindView(R.id.title_center)
    TextView titleCenter;
    @BindView(R.id.tip1Layout)
    LinearLayout tip1Layout;
    @BindView(R.id.tip2Layout)
    LinearLayout tip2Layout;
    @BindView(R.id.content)
    LinearLayout content;
    @BindView(R.id.scroll)
    NestedScrollView scroll;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.photoImageLayout)
    LinearLayout photoImageLayout;
    /**
     * The scan animator. onDestroy cancels it, and resetAnim replaces it with a new one.
     */
    ValueAnimator valueAnimator;
    /**
     * These fields are assigned only by createView, from a freshly inflated dialog_face layout.
     */
    private EditText idName;
    private EditText idSex;
    private EditText idMinZu;
    private EditText idCardNum;
    private EditText idCardTime;
    /**
     * A bare file name, not a path. The TAKE_CAMERA result joins it to AppConfig.IMAGE_URL to find
     * the captured photo.
     */
    private String photoUrl = "";

    /**
     * Request codes that onActivityResult switches on. Two further launches use the plain literals
     * 9 and 34.
     */
    public static final int TAKE_CAMERA = 1;
    public static final int TAKE_PHOTO = 2;
    private static final int REQUEST_CROP_IMAGE_BIG = 3;


    /**
     * Stage index 0 (ID card), 1 (face) or 2 (result). It differs from the StepView point indices
     * 0, 2 and 4 that showPosition passes to setCurrentStep.
     */
    private int currentStep = 0;
    private static final int GO_TO_TAKE_PHOTO = 4;
    public static final int REQUEST_CAMERA_PERMISION = 6;
    /**
     * True after the front slot was tapped and false after the back slot. Every later image result
     * uses it to choose whether to fill zhengImageUrl or fanImageUrl.
     */
    private boolean isPositived = false;
    /**
     * Set only by the upload callbacks. The button handler clears both before a new pair of
     * uploads, so results from an earlier press cannot start OCR on their own.
     */
    private boolean zhengUploadSuccess = false;
    private boolean fanUploadSuccess = false;
    /**
     * Outcome of the last face submission. checkRen and the result-stage button both branch on it.
     */
    private boolean renUploadSuccess = false;
    /**
     * Output file that crop() picks before it launches the crop screen. The REQUEST_CROP_IMAGE_BIG
     * result reads the image back from here.
     */
    private String cropPath;
    /**
     * Face photo path returned by FaceRecognitionTakePhotoActivity. submitRenPhoto uploads it.
     */
    private String renPath;
    /**
     * Stay null until an image is stored. The stage-0 button and checkEmpty test for null to tell
     * whether a side is still missing.
     */
    private String zhengImageUrl;
    private String fanImageUrl;
    /**
     * Working path handed between the crop, rotate and compress steps. showImage copies it into
     * the active side's slot.
     */
    private String tempPath = "";

    /**
     * Set when the OCR request is posted and cleared in both of its callbacks, so repeated check()
     * calls post at most one request at a time.
     */
    private boolean isRequested = false;
    private boolean isShow = false;

    /**
     * The animator repeats forever, so it is cancelled here to stop it updating the view after the
     * activity ends.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_face_recognition;

    }

    /**
     * The stage-0 panel is shown before the permission request starts, so the screen is ready
     * behind the system prompt.
     */
    @Override
    public void doWork() {
        super.doWork();
        titleCenter.setText("身份认证");
        initTop();
        initEditLinster();
        startAnim();
        showPosition(0);
        requestBasicPermission();
    }

    /**
     * Builds five step points: three labelled stages with two unlabelled bridge points between
     * them at indices 1 and 3. Both bridges share the same pair of icons.
     */
    private void initTop() {
        List<StepView.StepPoint> points = new ArrayList<>();
        Bitmap n1 = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_step1_normal1);
        Bitmap s1 = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_step1_selected1);
        Bitmap n2 = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_step2_normal1);
        Bitmap s2 = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_step2_selected1);
        Bitmap n3 = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_step3_normal1);
        Bitmap s3 = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_step3_selected1);
        Bitmap n4 = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_step_bridge_normal1);
        Bitmap s4 = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_step_bridge_selected1);
        points.add(new StepView.StepPoint("上传身份证", true, 0, n1, s1));
        points.add(new StepView.StepPoint("", false, 1, n4, s4));
        points.add(new StepView.StepPoint("人脸识别", true, 2, n2, s2));
        points.add(new StepView.StepPoint("", false, 3, n4, s4));
        points.add(new StepView.StepPoint("认证结果", true, 4, n3, s3));
        stepView.setData(points);
        stepView.setStep(0);
        // Only indices 0, 2 and 4 change the stage. Taps on the bridge points 1 and 3 fall through
        // the switch and do nothing.
        stepView.setListener(new StepView.OnStepChangeListener() {
            @Override
            public void onChanged(int step) {
                switch (step) {
                    case 0:
                        showPosition(0);
                        break;
                    case 2:
                        showPosition(1);
                        break;
                    case 4:
                        showPosition(2);
                        break;
                }
            }
        });
    }

    /**
     * measure(0, 0) passes UNSPECIFIED specs, so the frame gets a measured height even before the
     * first layout pass. The animator then moves the bar's translationY from 0 down to that height
     * and back, 2000 ms each way, with no end.
     */
    private void startAnim() {
        frameLayout.measure(0, 0);
        valueAnimator = ValueAnimator.ofFloat(0, frameLayout.getMeasuredHeight());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float curX = (float) animation.getAnimatedValue();
                view.setTranslationY(curX);
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // On cancel the bar goes back to the top. Without this a restarted animation would
                // begin from wherever the old one stopped.
                view.setY(0);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        valueAnimator.setRepeatMode(ValueAnimator.REVERSE);
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.setDuration(2000);
        valueAnimator.setTarget(view);
        valueAnimator.start();
    }

    /**
     * Runs only when an animator already exists. Cancelling it resets the bar through the cancel
     * listener, and startAnim then builds a new animator measured against the frame's current
     * height.
     */
    private void resetAnim() {
        if (valueAnimator != null) {
            valueAnimator.cancel();
            startAnim();
        }
    }

    /**
     * currentStep is set first because onViewClicked and the look handler read it to decide what
     * the button does. Stage 1 turns the button off until a face photo arrives; the
     * GO_TO_TAKE_PHOTO result turns it back on.
     */
    private void showPosition(int step) {
        currentStep = step;
        switch (step) {
            case 0:
                titleCenter.setText("身份认证");
                look.setVisibility(View.VISIBLE);
                showMenu1();
                stepView.setCurrentStep(0);
                break;
            case 1:
                btn.setEnabled(false);
                titleCenter.setText("人脸识别");
                look.setVisibility(View.VISIBLE);
                description.setVisibility(View.GONE);
                btn.setText("开始认证");
                showMenu2();
                stepView.setCurrentStep(2);
                break;
            case 2:
                titleCenter.setText("认证结果");
                showMenu3();
                look.setVisibility(View.GONE);
                stepView.setCurrentStep(4);
                break;
        }
    }

    private void showMenu1() {
        view1.setVisibility(View.VISIBLE);
        view2.setVisibility(View.GONE);
        view3.setVisibility(View.GONE);
    }

    private void showMenu2() {
        view1.setVisibility(View.GONE);
        view2.setVisibility(View.VISIBLE);
        view3.setVisibility(View.GONE);
    }

    private void showMenu3() {
        view1.setVisibility(View.GONE);
        view2.setVisibility(View.GONE);
        view3.setVisibility(View.VISIBLE);
    }

    /**
     * Single click handler for the views listed in the annotation. It dispatches on the view id,
     * and the button branch also dispatches on currentStep.
     */
    @OnClick({R.id.backLayout, R.id.zhengLayout, R.id.fanLayout, R.id.view2, R.id.look, R.id.tip1Layout, R.id.tip2Layout, R.id.btn, R.id.faceLayout})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.look:
                if (currentStep == 0) {
                    tip1Layout.setVisibility(View.VISIBLE);
                } else if (currentStep == 1) {
                    tip2Layout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tip1Layout:
                tip1Layout.setVisibility(View.GONE);
                break;
            case R.id.backLayout:
                backToActivity();
                break;
            case R.id.image:
                intent = new Intent(this, FaceRecognitionTakePhotoActivity.class);
                frameLayout.measure(0, 0);
                intent.putExtra("width", frameLayout.getWidth());
                intent.putExtra("height", frameLayout.getHeight());
                startActivityForResult(intent, GO_TO_TAKE_PHOTO);
                break;
            case R.id.faceLayout:
                intent = new Intent(this, FaceRecognitionTakePhotoActivity.class);
                frameLayout.measure(0, 0);
                intent.putExtra("width", frameLayout.getWidth());
                intent.putExtra("height", frameLayout.getHeight());
                startActivityForResult(intent, GO_TO_TAKE_PHOTO);
                break;
            case R.id.tip2Layout:
                tip2Layout.setVisibility(View.GONE);
                break;
            case R.id.btn:
                // Both images are required. Neither upload waits for the other: each one calls
                // check() when its response arrives, and OCR starts only after both have set their
                // flags.
                if (currentStep == 0) {
                    if (zhengImageUrl == null) {
                        showToast("请上传身份证正面图");
                        return;
                    }
                    if (fanImageUrl == null) {
                        showToast("请上传身份证反面图");
                        return;
                    }
                    zhengUploadSuccess = false;
                    fanUploadSuccess = false;
                    uploadFan();
                    uploadZheng();
                } else if (currentStep == 1) {
                    submitRen();
                } else {
                    if (renUploadSuccess) {
                        EventBus.getDefault().post(new NeedPayMessage());
                        finish();
                    } else {
                        btn.setText("开始认证");
                        showPosition(1);
                    }
                }
                break;
            case R.id.view2:
                intent = new Intent(this, FaceRecognitionTakePhotoActivity.class);
                frameLayout.measure(0, 0);
                intent.putExtra("width", frameLayout.getWidth());
                intent.putExtra("height", frameLayout.getHeight());
                startActivityForResult(intent, GO_TO_TAKE_PHOTO);
                break;
            case R.id.zhengLayout:
                // On API 23 and up, a missing camera permission sends the user to this app's
                // system settings page instead of the photo chooser. The result is delivered under
                // REQUEST_CAMERA_PERMISION, which onActivityResult does not handle.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        btn.setEnabled(true);
                        Toast.makeText(FaceRecognitionActivity.this, "请开启相机权限!", Toast.LENGTH_SHORT).show();
                        Intent mIntent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        mIntent.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivityForResult(mIntent, REQUEST_CAMERA_PERMISION);
                        return;
                    }
                }
                // Both storage permissions must also be granted. If either is missing, the user
                // again goes to the settings page.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        btn.setEnabled(true);
                        Toast.makeText(FaceRecognitionActivity.this, "请开启存储权限!", Toast.LENGTH_SHORT).show();
                        Intent mIntent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        mIntent.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivityForResult(mIntent, REQUEST_CAMERA_PERMISION);
                        return;
                    }
                }
                // Marks the front side as the target before the dialog opens, so whichever source
                // returns an image fills the front slot.
                isPositived = true;
                showDialog();
                break;
            case R.id.fanLayout:
                // Same permission gate as the front slot. When it passes, the back side becomes
                // the target.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        btn.setEnabled(true);
                        Toast.makeText(FaceRecognitionActivity.this, "请开启相机权限!", Toast.LENGTH_SHORT).show();
                        Intent mIntent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        mIntent.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivityForResult(mIntent, REQUEST_CAMERA_PERMISION);
                        return;
                    }
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        btn.setEnabled(true);
                        Toast.makeText(FaceRecognitionActivity.this, "请开启存储权限!", Toast.LENGTH_SHORT).show();
                        Intent mIntent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        mIntent.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivityForResult(mIntent, REQUEST_CAMERA_PERMISION);
                        return;
                    }
                }
                isPositived = false;
                showDialog();
                break;
        }
    }

    /**
     * Removes newlines, then URL-encodes in UTF-8 only when some character is a control character
     * (up to 0x1F) or is 0x7F or above. For example "abc" and "a b" come back unchanged, while "é"
     * becomes "%C3%A9". A null input returns the four-letter text "null". If UTF-8 is unsupported,
     * the string is returned without newlines but not encoded.
     */
    private static String getValueEncoded(String value) {
        if (value == null) {
            return "null";
        }
        String valueAfterReplace = value.replace("\n", "");
        boolean encode = false;
        for (int i = 0, length = valueAfterReplace.length(); i < length; i++) {
            char c = valueAfterReplace.charAt(i);
            if (c <= '\u001f' || c >= '\u007f') {
                encode = true;
                break;
            }
        }
        if (encode) {
            try {
                return URLEncoder.encode(valueAfterReplace, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return valueAfterReplace;
    }

    /**
     * Files over 100 * 1024 = 102400 bytes are refused with a toast and the flag stays false, so
     * OCR cannot start for this press. Otherwise the file is posted as multipart field "icon" with
     * the stored token header.
     */
    private void uploadZheng() {
        File file = new File(zhengImageUrl);
        if (file.length() > 100 * 1024) {
            showToast("上传身份证正面图片过大");
            return;
        }
        PostFormBuilder builder = OkHttpUtils.post()
                .url(AppConfig.UPLOAD_IMG)
                .addHeader("token", SharedPreferencesUtils.getTK(this))
                .addFile("icon", file.getName(), file);
        builder
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoadingDialog();
                LogUtils.e("tag", "上传反 onError" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.e("tag", "上传反 onResponse" + response);
                Type type = new TypeToken<UploadResponse>() {
                }.getType();
                // When parsing yields null, nothing else happens: check() is not called and the
                // flag keeps its reset value.
                UploadResponse msg = new Gson().fromJson(response, type);
                if (msg != null) {
                    // Code "0" stores the server image id in picId1 and is the only way
                    // zhengUploadSuccess becomes true. Any other code shows the server message and
                    // still calls check(), which does nothing while this flag is false.
                    if ("0".equals(msg.getCode())) {
                        picId1 = msg.getData().getImgid();
                        zhengUploadSuccess = true;
                    } else {
                        LogUtils.e("tag", "上传正 onResponse code 1");
                        zhengUploadSuccess = false;
                        showToast("正面：" + msg.getMsg());
                    }
                    check();
                }
            }
        });
    }

    /**
     * The dialog's takePhoto choice opens the gallery through select(), and takeCamera opens the
     * in-app camera through camera2().
     */
    private void showDialog() {
        ChosePhotoDialog dialog = new ChosePhotoDialog(this, R.style.BottomDialogStyle);
        dialog.setOnChoseItemClickListener(new ChosePhotoDialog.OnChoseItemClickListener() {
            @Override
            public void takePhoto() {
                select();
            }

            @Override
            public void takeCamera() {
                camera2();
            }
        });
        dialog.showDialog();
    }

    /**
     * Passes the side flag to TakePhotoActivity. The result comes back under request code 9, and
     * the "path" extra carries the captured file.
     */
    private void camera2() {
        Intent intent = new Intent(this, TakePhotoActivity.class);
        intent.putExtra("isPositived", isPositived);
        startActivityForResult(intent, 9);
    }

    /**
     * Server image ids for the front and back images. submitIdCardPic sends them as card1 and
     * card2.
     */
    private String picId1 = "";
    private String picId2 = "";

    /**
     * Mirrors uploadZheng for the back image: the same 102400-byte limit, the same multipart field
     * "icon", and the id is stored in picId2 on code "0".
     */
    private void uploadFan() {
        File file1 = new File(fanImageUrl);
        LogUtils.e("tag", "上传反面图片路径：" + fanImageUrl);
        if (file1.length() > 100 * 1024) {
            showToast("上传身份证反面图片过大");
            return;
        }
        PostFormBuilder builder = OkHttpUtils.post()
                .url(AppConfig.UPLOAD_IMG)
                .addHeader("token", SharedPreferencesUtils.getTK(this))
                .addFile("icon", file1.getName(), file1);
        builder
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoadingDialog();
                LogUtils.e("tag", "上传反 onError" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.e("tag", "上传反 onResponse" + response);
                Type type = new TypeToken<UploadResponse>() {
                }.getType();
                UploadResponse msg = new Gson().fromJson(response, type);
                if (msg != null) {
                    if ("0".equals(msg.getCode())) {
                        picId2 = msg.getData().getImgid();
                        fanUploadSuccess = true;
                    } else {
                        LogUtils.e("tag", "上传反 onResponse code 1");
                        fanUploadSuccess = false;
                        showToast("反面：" + msg.getMsg());
                    }
                    check();
                }
            }
        });
    }

    /**
     * Inflates dialog_face without a parent, fills its five fields from the ID card response after
     * passing each value through StringUtils.convertString, and returns the detached view. The
     * time field receives the birthday.
     */
    private View createView(IdCardResponse result) {
        View view = View.inflate(this, R.layout.dialog_face, null);
        idName = view.findViewById(R.id.idCardName);
        idSex = view.findViewById(R.id.idCardSex);
        idMinZu = view.findViewById(R.id.idCardMinZu);
        idCardNum = view.findViewById(R.id.idCardNum);
        idCardTime = view.findViewById(R.id.idCardTime);
        idName.setText(StringUtils.convertString(result.getName()));
        idSex.setText(StringUtils.convertString(result.getSex()));
        idMinZu.setText(StringUtils.convertString(result.getNation()));
        idCardNum.setText(StringUtils.convertString(result.getIdNum()));
        idCardTime.setText(StringUtils.convertString(result.getBirthday()));
        return view;
    }

    /**
     * Both flags must be true, so only the second upload to succeed gets through. isRequested then
     * blocks further calls until an OCR callback clears it.
     */
    private void check() {
        if (fanUploadSuccess && zhengUploadSuccess) {
            if (!isRequested) {
                isRequested = true;
                showLoadingDialog();
                submitIdCardPic();
            }
        }
    }

    /**
     * Posts both image ids with the token. Each callback hides the loading dialog, clears
     * isRequested and turns the button back on before it handles the body.
     */
    private void submitIdCardPic() {
        PostFormBuilder builder = OkHttpUtils.post()
                .url(AppConfig.BAIDU_OCR)
                .addHeader("token", SharedPreferencesUtils.getTK(this))
                .addParams("card1", picId1)
                .addParams("card2", picId2);
        builder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoadingDialog();
                isRequested = false;
                btn.setEnabled(true);
            }

            @Override
            public void onResponse(String response, int id) {
                hideLoadingDialog();
                isRequested = false;
                btn.setEnabled(true);
                Type type = new TypeToken<OCRResponse>() {
                }.getType();
                OCRResponse data = new Gson().fromJson(response, type);
                if (data != null) {
                    // Code "0" opens IdCardNoActivity with the recognised name and ID number,
                    // using request code 34. Its answer is handled in onActivityResult.
                    if ("0".equals(data.getCode())) {
                        OCRResponse.DataBean rel = data.getData();
                        IdCardNoActivity.start(FaceRecognitionActivity.this, rel.getName(), rel.getId_num(), 34);
                    } else {
                        // "1" shows the server message. "2" goes to login. "4" shows a
                        // CertTipsDialog whose login action also goes to login. Any other code
                        // does nothing.
                        if ("1".equals(data.getCode())) {
                            showToast(data.getMsg());
                        } else if ("2".equals(data.getCode())) {
                            toLogin();
                        } else if ("4".equals(data.getCode())) {
                            CertTipsDialog dialog = new CertTipsDialog(FaceRecognitionActivity.this, R.style.CenterDialogStyle);
                            dialog.setListener(new CertTipsDialog.OnResponseListener() {
                                @Override
                                public void onLogin() {
                                    toLogin();
                                }
                            });
                            dialog.setTips(data.getMsg());
                            dialog.showDialog();
                        }
                    }
                }
            }
        });
    }

    private void submitRen() {
        submitRenPhoto();
    }

    /**
     * Two chained requests. First the face file is uploaded to get an image id, then that id is
     * posted as "icon" to SUBMIT_REN_LIAN. Only the second response decides success.
     */
    private void submitRenPhoto() {
        showLoadingDialog();
        File file = new File(renPath);
        PostFormBuilder builder = OkHttpUtils.post()
                .url(AppConfig.UPLOAD_IMG)
                .addHeader("token", SharedPreferencesUtils.getTK(this))
                .addFile("icon", file.getName(), file);
        builder
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoadingDialog();
                LogUtils.e("tag", "上传反 onError" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.e("tag", "上传反 onResponse" + response);
                Type type = new TypeToken<UploadResponse>() {
                }.getType();
                UploadResponse msg = new Gson().fromJson(response, type);
                if (msg != null) {
                    if ("0".equals(msg.getCode())) {
                        String picId = msg.getData().getImgid();
                        OkHttpUtils.post()
                                .url(AppConfig.SUBMIT_REN_LIAN)
                                .addHeader("token", SharedPreferencesUtils.getTK(FaceRecognitionActivity.this))
                                .addParams("icon", picId)
                                .build()
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        hideLoadingDialog();
                                        btn.setEnabled(true);
                                        LogUtils.e("tag", "上传人脸 onError" + e.getMessage());
                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        hideLoadingDialog();
                                        btn.setEnabled(true);
                                        LogUtils.e("tag", "上传人脸 onResponse" + response);
                                        Type type = new TypeToken<UploadFileMessage>() {
                                        }.getType();
                                        UploadFileMessage msg = new Gson().fromJson(response, type);
                                        if (msg != null) {
                                            // On code "0" uploadCallBack notifies the server and
                                            // the success flag is set. Any other code clears the
                                            // flag. In both cases the server message is shown as a
                                            // toast.
                                            if ("0".equals(msg.getCode())) {
                                                showToast(msg.getMsg());
                                                uploadCallBack();
                                                renUploadSuccess = true;
                                            } else {
                                                showToast(msg.getMsg());
                                                renUploadSuccess = false;
                                            }
                                        }
                                        // Runs after every second-step response, even when parsing
                                        // yields null; in that case the result panel shows the
                                        // previous value of renUploadSuccess.
                                        checkRen();
                                    }
                                });
                    } else {
                        hideLoadingDialog();
                        btn.setEnabled(true);
                        showToast(msg.getMsg());
                    }
                } else {
                    hideLoadingDialog();
                }
            }
        });
    }

    /**
     * Single-request variant: posts the face file as field "file" with a uid header instead of a
     * token, and handles the response the same way as the second step of submitRenPhoto.
     */
    private void uploadRen() {
        showLoadingDialog();
        File file = new File(renPath);
        PostFormBuilder builder = OkHttpUtils.post()
                .url("http://203.0.113.10:8080/checkidcard/uploadheadimg.do")
                .addHeader("id", SharedPreferencesUtils.getUid(this))
                .addFile("file", file.getName(), file);
        builder
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoadingDialog();
                btn.setEnabled(true);
                LogUtils.e("tag", "上传人脸 onError" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                hideLoadingDialog();
                btn.setEnabled(true);
                LogUtils.e("tag", "上传人脸 onResponse" + response);
                Type type = new TypeToken<UploadFileMessage>() {
                }.getType();
                UploadFileMessage msg = new Gson().fromJson(response, type);
                if (msg != null) {
                    if ("0".equals(msg.getCode())) {
                        showToast(msg.getMsg());
                        uploadCallBack();
                        renUploadSuccess = true;
                    } else {
                        showToast(msg.getMsg());
                        renUploadSuccess = false;
                    }
                }
                checkRen();
            }
        });
    }

    /**
     * Posts with only the token header. Both callbacks are empty, so the outcome never changes the
     * screen.
     */
    private void uploadCallBack() {
        OkHttpUtils.post().url("https://api.example/admin.php/api/user/upIds")
                .addHeader("token", SharedPreferencesUtils.getTK(this))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {

            }
        });
    }

    /**
     * Sets the result text, colour and icon from renUploadSuccess. It also sets the button label
     * that the result-stage click handler goes with: finish on success, retry on failure. Then it
     * switches to stage 2.
     */
    private void checkRen() {
        if (renUploadSuccess) {
            rzTips.setText("认证成功");
            rzTips.setTextColor(getResources().getColor(R.color.renZhengSuccessColor));
            resultImage.setImageResource(R.mipmap.icon_ren_success);
            rzContent.setText("恭喜你完成了身份认证");
            rzImage.setVisibility(View.GONE);
            btn.setText("完成");
        } else {
            rzTips.setText("认证失败");
            rzTips.setTextColor(getResources().getColor(R.color.renZhengFailColor));
            resultImage.setImageResource(R.mipmap.icon_ren_fail);
            rzContent.setText("可参考拍摄规范完成认证哦！");
            rzImage.setVisibility(View.GONE);
            btn.setText("重新认证");
        }
        showPosition(2);
    }

    /**
     * The body is empty, so the call from doWork has no effect.
     */
    private void initEditLinster() {

    }

    private void camera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        photoUrl = System.currentTimeMillis() + ".png";
        File f = new File(AppConfig.IMAGE_URL, photoUrl);
        if (!f.getParentFile().exists()) {
            f.getParentFile().mkdirs();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", f);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(AppConfig.IMAGE_URL, photoUrl)));
        }
        startActivityForResult(intent, TAKE_CAMERA);

    }

    /**
     * Opens the system image picker over external media. The chosen item returns under TAKE_PHOTO
     * as a content URI in the result data.
     */
    private void select() {
        photoUrl = System.currentTimeMillis() + ".png";
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, TAKE_PHOTO);
    }

    /**
     * resultCode is not checked. Each branch instead relies on the returned data or on paths saved
     * before the launch.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case TAKE_CAMERA:
                // Rebuilds the camera output file from photoUrl, then sends it to the crop screen
                // as a FileProvider URI on API 24 and up or as a file URI below that.
                File f = new File(AppConfig.IMAGE_URL, photoUrl);
                tempPath = f.getPath();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", f);
                    crop(uri);
                } else {
                    crop(Uri.fromFile(f));
                }
                break;
            case TAKE_PHOTO:
                if (data != null) {
                    // Converts the picked content URI to a filesystem path through the MediaStore
                    // DATA column. A null cursor or a null path ends handling with no image
                    // stored.
                    Uri uri = data.getData();
                    String[] proj = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
                    if (cursor == null) {
                        break;
                    }
                    cursor.moveToFirst();
                    int index = cursor.getColumnIndex(proj[0]);
                    String fileName = cursor.getString(index);
                    cursor.close();
                    LogUtils.e("tag", "选择后路径 " + fileName);
                    if (fileName == null) {
                        break;
                    }
                    // inJustDecodeBounds reads only the dimensions, without allocating pixels. A
                    // portrait image, for example 3000x4000, goes to the crop screen; a landscape
                    // or square one, for example 4000x3000, is compressed and shown directly.
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    opts.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(fileName, opts);
                    int width = opts.outWidth;
                    int height = opts.outHeight;
                    File f1 = new File(fileName);
                    if (height > width) {
                        LogUtils.e("tag", "相册选择竖屏裁剪");
                        tempPath = f1.getPath();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            Uri uri1 = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", f1);
                            crop(uri1);
                        } else {
                            crop(Uri.fromFile(f1));
                        }
                    } else {
                        LogUtils.e("tag", "相册选择横屏不裁剪");
                        tempPath = compress(System.currentTimeMillis() + "", f1);
                        showImage();
                    }
                }
                break;
            case REQUEST_CROP_IMAGE_BIG:
                LogUtils.e("tag", "裁剪成功 data" + data);
                // A null result ends handling here, with nothing stored.
                if (data == null) {
                    return;
                } else {
                    // The cropped file is expected at cropPath, the path crop() gave the crop
                    // screen as its output.
                    tempPath = cropPath;
                    Bitmap bitmap = BitmapFactory.decodeFile(tempPath);
                    LogUtils.e("tag", "w:" + bitmap.getWidth() + " h:" + bitmap.getHeight());
                    // A portrait crop is rotated into a new "_r.jpeg" file and then compressed. If
                    // rotation fails, nothing is stored or shown. These paths are built by string
                    // concatenation, so they fall inside the directory only when
                    // AppConfig.IMAGE_URL ends with a separator.
                    if (bitmap.getHeight() > bitmap.getWidth()) {
                        LogUtils.e("tag", "图片裁剪后高度大于宽度,需旋转");
                        String rotate = AppConfig.IMAGE_URL + System.currentTimeMillis() + "_r.jpeg";
                        String fileName = System.currentTimeMillis() + "";
                        boolean success = FileUtils.rotateBitmap(bitmap, rotate);
                        if (success) {
                            LogUtils.e("tag", "图片旋转成功");
                            tempPath = compress(fileName, new File(rotate));
                            showImage();
                        }
                    } else {
                        LogUtils.e("tag", "图片裁剪后宽度大于高度");
                        // For a landscape crop the uncompressed file is previewed first. compress
                        // and showImage then replace the stored path with the compressed copy and
                        // reload the preview.
                        if (isPositived) {
                            zhengImageUrl = tempPath;
                            Glide.with(this).load(new File(zhengImageUrl)).into(zheng);
                            this.zhengTips.setVisibility(View.GONE);
                        } else {
                            fanImageUrl = tempPath;
                            Glide.with(this).load(new File(fanImageUrl)).into(fan);
                            this.fanTips.setVisibility(View.GONE);
                        }
                        tempPath = compress(System.currentTimeMillis() + "", new File(tempPath));
                        showImage();
                    }
                }
                break;
            case GO_TO_TAKE_PHOTO:
                // The face preview becomes visible and the animation restarts even when no path
                // came back. Only a returned path sets renPath, shows the cropped bitmap and turns
                // the button on.
                image.setVisibility(View.VISIBLE);
                if (data != null) {
                    String path = data.getStringExtra("path");
                    LogUtils.e("tag", "选择图片路径" + path);
                    renPath = path;
                    Bitmap bitmap = BitmapUtils.imageCrop(BitmapFactory.decodeFile(path));
                    Glide.with(this).load(bitmap).into(image);
                    btn.setEnabled(true);
                }
                resetAnim();
                break;
            case 9:
                // Images from TakePhotoActivity skip cropping. The compressed copy becomes the
                // stored path, while the preview loads the original capture.
                if (data != null) {
                    String path = data.getStringExtra("path");
                    File f2 = new File(path);
                    if (isPositived) {
                        zhengImageUrl = compress(System.currentTimeMillis() + "", f2);
                        Glide.with(this).load(path).into(zheng);
                        this.zhengTips.setVisibility(View.GONE);
                    } else {
                        fanImageUrl = compress(System.currentTimeMillis() + "", f2);
                        Glide.with(this).load(path).into(fan);
                        this.fanTips.setVisibility(View.GONE);
                    }
                    checkEmpty();
                }
                break;
            case 34:
                // A "type" of 0, or no extra at all, only resets currentStep and leaves the panels
                // unchanged. Any other value moves to the face stage.
                if (data.getIntExtra("type", 0) == 0) {
                    currentStep = 0;
                } else {
                    currentStep = 1;
                    showPosition(1);
                }
                break;
        }
    }

    /**
     * Asks the system crop activity to write a JPEG to a new timestamped cropPath rather than
     * return the bitmap in the intent ("return-data" false). cropPath is set before the launch
     * because the result handler reads it. The read grant lets the cropper open FileProvider URIs.
     */
    private void crop(Uri imageUri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(imageUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        cropPath = AppConfig.IMAGE_URL + System.currentTimeMillis() + ".jpg";
        intent.putExtra("output", Uri.fromFile(new File(cropPath)));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, REQUEST_CROP_IMAGE_BIG);

    }

    /**
     * Writes a JPEG at quality 80 into AppConfig.IMAGE_URL under the given base name, limited to
     * the front preview's current size, and returns the new file's path. Every caller passes the
     * current millisecond time as the name, so each compression makes a new file.
     */
    private String compress(String fileName, File f2) {
        LogUtils.e("tag", zheng.getWidth() + "");
        File file = new CompressHelper.Builder(this)
                .setMaxWidth(zheng.getWidth())
                .setMaxHeight(zheng.getHeight())
                .setQuality(80)
                .setFileName(fileName)
                .setCompressFormat(Bitmap.CompressFormat.JPEG)
                .setDestinationDirectoryPath(AppConfig.IMAGE_URL)
                .build()
                .compressToFile(f2);
        String path = file.getPath();
        LogUtils.e("tag", "压缩后文件" + file.length() + "路径：" + file.getPath());
        return path;
    }

    /**
     * Copies tempPath into the slot for the active side, loads it into that side's preview, hides
     * the side's hint and updates the button state.
     */
    private void showImage() {
        if (isPositived) {
            zhengImageUrl = tempPath;
            Glide.with(this).load(new File(zhengImageUrl)).into(zheng);
            this.zhengTips.setVisibility(View.GONE);
        } else {
            fanImageUrl = tempPath;
            Glide.with(this).load(new File(fanImageUrl)).into(fan);
            this.fanTips.setVisibility(View.GONE);
        }
        checkEmpty();
    }

    /**
     * The button is enabled only when both sides hold a path. For example, after only the front is
     * set it stays disabled.
     */
    private void checkEmpty() {
        if (zhengImageUrl != null && fanImageUrl != null) {
            btn.setEnabled(true);
        } else {
            btn.setEnabled(false);
        }
    }

    /**
     * Ties requestBasicPermission to the annotated grant and denial callbacks below. MPermission
     * routes results to them by this code.
     */
    private final int BASIC_PERMISSION_REQUEST_CODE = 110;

    /*
     *  @方法描述: 申请基本权限
     */
    private void requestBasicPermission() {
        // Asks for the whole BASIC_PERMISSIONS list at once when the screen opens. The camera and
        // storage checks in the ID slot handlers run again on each tap.
        MPermission.with(FaceRecognitionActivity.this)
                .setRequestCode(BASIC_PERMISSION_REQUEST_CODE)
                .permissions(BASIC_PERMISSIONS)
                .request();
    }

    /*
     *  @方法描述:声明需要的权限
     */
    private final String[] BASIC_PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
    };

    /*
     *  @方法描述: 权限申请成功的回调函数
     */
    @OnMPermissionGranted(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionSuccess() {
    }

    /*
     *  @方法描述: 权限申请被拒绝的回调函数
     */

    @OnMPermissionDenied(BASIC_PERMISSION_REQUEST_CODE)
    @OnMPermissionNeverAskAgain(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionFailed() {
        // Denial and "never ask again" show the same toast and do not block the flow. The later
        // permission checks at the ID slots still guard the camera and storage paths.
        Toast.makeText(this, "授权失败,部分功能将不可用", Toast.LENGTH_SHORT).show();
    }
}

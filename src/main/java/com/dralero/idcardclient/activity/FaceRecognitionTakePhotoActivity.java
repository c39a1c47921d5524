/*
 * Lets the user take a face photo with FaceView, then retake it or accept it. Accepting compresses
 * the picture to a JPEG and returns its path to the caller as the "path" extra with RESULT_OK.
 * doWork sizes FaceView from measured layout heights and reads the target image size from the
 * intent. btntake captures into AppConfig.IMAGE_URL under a fresh name held in filename, and end
 * hides the loading dialog shown during capture. filename is the state shared by capture and
 * accept.
 */
package com.dralero.idcardclient.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.nanchen.compresshelper.CompressHelper;
import com.sincerly.common_util_lib.FileUtils;
import com.sincerly.common_util_lib.StatusBarUtils;
import com.sincerly.common_util_lib.phone.LogUtils;
import com.dralero.idcardclient.R;
import com.dralero.idcardclient.base.BaseActivity;
import com.dralero.idcardclient.config.AppConfig;
import com.dralero.idcardclient.view.FaceView;

import java.io.File;

public class FaceRecognitionTakePhotoActivity extends BaseActivity implements FaceView.OnCameraListener {
    @BindView(R.id.add)
    ImageView add;
    @BindView(R.id.backLayout)
    LinearLayout backLayout;
    @BindView(R.id.rightTitle)
    TextView rightTitle;
    @BindView(R.id.rightTitleLayout)
    LinearLayout rightTitleLayout;
    @BindView(R.id.title_center)
    TextView titleCenter;
    @BindView(R.id.titleLayout)
    LinearLayout titleLayout;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.t2)
    RelativeLayout t2;
    @BindView(R.id.statusBar)
    View statusBar;
    @BindView(R.id.faceView)
    FaceView faceView;
    /**
     * Set on each btntake press and read by btn1 to find the captured photo on disk.
     */
    private String filename="";
    @BindView(R.id.bottomLayout)
    LinearLayout bottomLayout;
    @BindView(R.id.btn2)
    Button btn2;
    @BindView(R.id.btn1)
    Button btn1;
    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.search)
    ImageView search;
    @BindView(R.id.searchLayout)
    LinearLayout searchLayout;
    @BindView(R.id.btntake)
    Button btntake;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_face_recognition_take_photo;
    }

    /**
     * Largest width and height of the compressed copy. doWork replaces both with the intent's
     * "width" and "height" extras (defaults 720 and 1280), so these initial values apply only if
     * compress runs before doWork.
     */
    private int width = 720;
    private int height = 960;
    @OnClick({R.id.backLayout, R.id.btn1, R.id.btn2, R.id.btntake})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backLayout:
                backToActivity();
                break;
            case R.id.btn1:
                // name for the compressed copy; the taken photo keeps its own filename
                String compressName=""+System.currentTimeMillis();
                // The file's existence on disk is the only check that a capture produced a photo.
                // FaceView's error, if any, is shown only when the file is missing.
                File filepath=new File(AppConfig.IMAGE_URL,filename);
                LogUtils.e("tag","filepath:"+filepath.getPath());
                FileUtils.ErrorMessage errorMessage = faceView.getErrorMessage();

                // Missing file: ask the user to retake, show FaceView's error code and message
                // when it has one, and stay on this screen without setting a result.
                if(!filepath.exists()){
                    Toast.makeText(this, "照片文件不存在,请重新拍照！", Toast.LENGTH_LONG).show();
                    if(errorMessage!=null){
                        Toast.makeText(this, "code --》"+errorMessage.getCode()+"message --》"+errorMessage.getMessage()+" -----", Toast.LENGTH_LONG).show();
                    }
                    return;
                }
                // The original photo stays where it is. The compressed copy is written beside it,
                // and its path, not the original's, is returned.
                String path = compress(compressName,filepath);
                Intent intent=new Intent();
                intent.putExtra("path",path);
                setResult(Activity.RESULT_OK,intent);
                finish();
                break;
            // Retake happens only when FaceView reports it can return to preview. Otherwise the
            // press is ignored and the buttons keep their state.
            case R.id.btn2:
                if(faceView.isCanReview()){
                    faceView.rePreview();
                    btntake.setVisibility(View.VISIBLE);
                    btn1.setVisibility(View.GONE);
                    btn2.setVisibility(View.GONE);
                }

                break;
            case R.id.btntake:
                    // Each shot gets a fresh millisecond-based name, e.g. a time of 1234 gives
                    // "1234.jpg", so a retake writes a new file instead of overwriting the
                    // previous one.
                    filename=System.currentTimeMillis()+".jpg";
                    LogUtils.e("tag", "filename:"+filename);
                    faceView.setFilePath(AppConfig.IMAGE_URL);
                    faceView.setFileName(filename);
                    faceView.takePhoto();
                    btn1.setVisibility(View.VISIBLE);
                    btntake.setVisibility(View.GONE);
                    btn2.setVisibility(View.VISIBLE);
                    // The dialog stays open until end is called through the listener registered in
                    // doWork.
                    showloading();
                break;
        }
    }
    private void showloading(){
        showLoadingDialog();
    }
    /**
     * Scales the photo to fit within width by height, encodes it as JPEG at quality 90 under the
     * given name in AppConfig.IMAGE_URL and returns the new file's path. The work runs on the
     * calling thread.
     */
    private String compress(String filename,File file){
        File compressFile = new CompressHelper.Builder(this)
                .setMaxWidth(width)
                .setMaxHeight(height)
                .setQuality(90)
                .setFileName(filename) // 设置你需要修改的文件名
                .setCompressFormat(Bitmap.CompressFormat.JPEG) // 设置默认压缩为jpg格式
                .setDestinationDirectoryPath(AppConfig.IMAGE_URL)
                .build()
                .compressToFile(file);
        LogUtils.e("tag","压缩后文件"+compressFile.length()+"路径："+compressFile.getPath());
        return compressFile.getPath();
    }

    @Override
    public void doWork() {
        super.doWork();
        // measure(0,0) measures with unspecified constraints, giving each view's own preferred
        // size without waiting for a layout pass.
        image.measure(0,0);
        titleLayout.measure(0,0);
        int measuredHeight = image.getMeasuredHeight();
        int measuredHeight1 = titleLayout.getMeasuredHeight();
        LogUtils.e("tag","height："+measuredHeight+" titleHeight:"+measuredHeight1);
         height = getIntent().getIntExtra("height", 1280);
         width = getIntent().getIntExtra("width", 720);
        // FaceView is initialised, then given the preview area: its height is the image plus the
        // title bar, and its width comes from the measured views below.
        faceView.init();
        faceView.setViewHeight(image.getMeasuredHeight()+titleLayout.getMeasuredHeight());
        faceView.setViewWidth(image.getMeasuredWidth());
        faceView.setListener(this);
        titleCenter.setText("人脸识别");
        bottomLayout.measure(0,0);
        int h=image.getMeasuredHeight();
        Log.e("tag", "status:"+StatusBarUtils.getStatusBarHeight(this) );
        // topY is the title bar height plus the status bar height, e.g. 56 + 24 = 80 px, the
        // offset at which the area below the title starts.
        int topY =titleLayout.getMeasuredHeight()+ StatusBarUtils.getStatusBarHeight(this);

        faceView.setH(h);
        faceView.setTopY(topY);
        faceView.setViewWidth( bottomLayout.getMeasuredWidth());


    }

    @Override
    public void end() {
        hideLoadingDialog();
    }

}

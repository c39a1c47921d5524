/*
 * Captures one side of an ID card and returns the cropped image's path to the caller. The
 * "isPositived" extra selects the portrait-side or emblem-side title and the matching mask state.
 * The shutter hands raw bytes to a callback, which writes them to a timestamped file and asks the
 * camera view to crop it on a worker thread. The crop result returns to the UI through mHandler,
 * which shows the preview and sets isShooted. That flag decides what the left and right buttons
 * do: left cancels or retakes, and right finishes with RESULT_OK and a "path" extra.
 */
package com.dralero.idcardclient.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.dralero.idcardclient.R;
import com.dralero.idcardclient.base.BaseActivity;
import com.dralero.idcardclient.config.AppConfig;
import com.dralero.idcardclient.view.photo.ICameraControl;
import com.dralero.idcardclient.view.photo.IDCardCameraView;
import com.dralero.idcardclient.view.photo.MarkView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class TakePhotoActivity extends BaseActivity {

    @BindView(R.id.cameraView)
    IDCardCameraView cameraView;
    @BindView(R.id.markView)
    MarkView markView;
    @BindView(R.id.left)
    TextView left;
    @BindView(R.id.t)
    TextView t;
    @BindView(R.id.center)
    ImageView center;
    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.right)
    TextView right;
    @BindView(R.id.bottomLayout)
    RelativeLayout bottomLayout;

    private boolean isFont = false;
    /**
     * Raw capture file, named anew on each shutter press; the worker writes to it and then passes
     * it as the crop source, reading the field at that moment.
     */
    private File outputFile;
    /**
     * True from a finished crop until a retake; while true the shutter is ignored, left means
     * retake and right means accept.
     */
    private boolean isShooted = false;
    /**
     * Crop output path handed back as the "path" extra; it stays "" until the first crop ends.
     */
    private String path = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_take_photo;
    }

    /**
     * Runs each time the activity becomes visible, so the title, camera start and mask status are
     * reapplied after every return; a missing extra counts as false and selects the emblem side.
     */
    @Override
    protected void onStart() {
        super.onStart();
        boolean isPositived = getIntent().getBooleanExtra("isPositived",false);
        if (isPositived){
            t.setText("拍摄身份证人像面");
        }else{
            t.setText("拍摄身份证国徽面");
        }
        cameraView.start();
        cameraView.setMaskView(markView);
        markView.changeStatus(isPositived);
    }

    /**
     * Stops the camera started in onStart, so the camera is held only while the activity is
     * visible.
     */
    @Override
    protected void onStop() {
        super.onStop();
        cameraView.stop();
    }

    /**
     * onResume always follows onStart in the lifecycle, so resume here comes after start.
     */
    @Override
    protected void onResume() {
        super.onResume();
        cameraView.resume();
    }

    @OnClick({R.id.center, R.id.left, R.id.right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.center:
                //拍照
                if(isShooted){
                    return;
                }
                // BASE_URL is created before IMAGE_URL; the file name is IMAGE_URL joined directly
                // with the millisecond time and ".png", so IMAGE_URL must end in a separator for
                // the file to land inside that directory.
                File url = new File(AppConfig.IMAGE_URL);
                File proUrl = new File(AppConfig.BASE_URL);
                if(!proUrl.exists()){
                    proUrl.mkdirs();
                }
                if(!url.exists()){
                    url.mkdirs();
                }
                outputFile = new File(AppConfig.IMAGE_URL+System.currentTimeMillis()+".png");
                // Each press builds a new callback, and each callback starts its own worker
                // thread.
                cameraView.takePicture(outputFile,new CameraViewTakePictureCallback());
                break;
            case R.id.left:
                // Retake restores the live state: it hides the preview and the accept button,
                // resumes the camera, relabels left as cancel, shows the shutter and clears the
                // flag.
                if(isShooted){
                    //重拍
                    image.setVisibility(View.GONE);
                    right.setVisibility(View.INVISIBLE);
                    cameraView.resume();
                    left.setText("取消");
                    center.setVisibility(View.VISIBLE);
                    isShooted=false;
                }else{
                    //取消
                    finish();
                }
                break;
            case R.id.right:
                // Without a finished shot this button does nothing, so no result is set.
                if(isShooted){
                    Intent intent = new Intent();
                    intent.putExtra("path",path);
                    setResult(RESULT_OK,intent);
                    finish();
                }
                break;
        }
    }

    /**
     * Moves file writing and cropping onto a dedicated "cropThread" worker instead of the thread
     * that delivers the picture.
     */
    private class CameraViewTakePictureCallback implements ICameraControl.OnTakePictureCallback {
        HandlerThread thread = new HandlerThread("cropThread");
        Handler handler;
        private ICameraControl.OnTakePictureCallback callback;
        private File file;

        private CameraViewTakePictureCallback() {
            // start must come before getLooper, which returns null for a thread that has not
            // started.
            thread.start();
            handler =  new Handler(thread.getLooper());
        }

        /**
         * Writes the bytes, then posts the crop as a second message on the same worker queue, so
         * the crop runs only after the file is closed. If writing throws IOException, the trace is
         * printed, no crop is posted and the screen stays in live mode.
         */
        @Override
        public void onPictureTaken(final byte[] data) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                            FileOutputStream fos = new FileOutputStream(outputFile);
                            fos.write(data);
                            fos.flush();
                            fos.close();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The crop output gets its own timestamped name, and the raw file
                                // is passed as the source.
                                File file = new File(AppConfig.IMAGE_URL+System.currentTimeMillis()+".png");
                                cameraView.crop(file, outputFile, 0, new IDCardCameraView.OnCropListener() {
                                    @Override
                                    public void end(final Bitmap b,String elementPath,String path) {
                                        Image mImage = new Image();
                                        mImage.setB(b);
                                        mImage.setPath(elementPath);
                                        mImage.setOutPath(path);
                                        Message msg = new Message();
                                        msg.what = 2;
                                        msg.obj = mImage;
                                        mHandler.sendMessage(msg);
                                    }

                                    @Override
                                    public void error() {
                                        Toast.makeText(TakePhotoActivity.this, "请检查存储权限，重新拍照！", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        });
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Created in a field initializer with no looper argument, so it is bound to the thread that
     * constructs the activity, the main thread; dispatchMessage runs the default handling before
     * the switch.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what){
                case 1:
                    left.setText("取消");
                    right.setText("");
                    break;
                case 2:
                    // The getters turn null paths into "", so a crop that reports no output path
                    // returns "" to the caller.
                    Image mImage = (Image) msg.obj;
                    path = mImage.getOutPath();
                    image.setVisibility(View.VISIBLE);
                    center.setVisibility(View.INVISIBLE);
                    right.setVisibility(View.VISIBLE);
                    Glide.with(TakePhotoActivity.this).load(mImage.getPath()).into(image);
                    left.setText("重拍");
                    right.setText("使用照片");
                    isShooted = true;
                    break;
            }
        }
    };

    /**
     * Carries one crop result inside Message.obj from the worker to mHandler.
     */
    private class Image{
        private Bitmap b;
        private String path;
        private String outPath;

        public Bitmap getB() {
            return b;
        }

        public void setB(Bitmap b) {
            this.b = b;
        }

        public String getPath() {
            return path == null ? "" : path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getOutPath() {
            return outPath == null ? "" : outPath;
        }

        public void setOutPath(String outPath) {
            this.outPath = outPath;
        }
    }

}

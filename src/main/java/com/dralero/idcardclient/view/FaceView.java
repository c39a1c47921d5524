/*
 * Shows a front-camera preview on a surface and saves one captured JPEG to a file, with the area
 * outside a horizontal band dimmed. The camera opens when the surface is created and is released
 * when the surface is destroyed, so init must run first to register those callbacks. The size
 * setters should be called before the surface appears, because the preview size is chosen only
 * while the camera opens. takePhoto, save and fail share errorMessage and canReview, and both
 * failures and saves end in a posted end() call.
 */
package com.dralero.idcardclient.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.sincerly.common_util_lib.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 前置摄像头预览（android.hardware.Camera）。预览尺寸按 setViewWidth/Height 的比例选取；
 * 屏幕上 topY 到 topY+h 之外的部分压暗，突出人脸区域。takePhoto 把 JPEG 写到 filePath/fileName，
 * 停止预览后回调 end()；失败时记下 ErrorMessage（getErrorMessage()），同样回调 end()。
 */
public class FaceView extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * Bound to the main looper, so end() reaches the UI thread whichever thread triggered it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A semi-transparent black, used to paint the two dimming strips.
     */
    private final Paint maskPaint = new Paint();
    /**
     * Null until openCamera succeeds, and null again after releaseCamera; each use checks for
     * null.
     */
    private Camera camera;
    /**
     * Together with viewHeight, a value of zero or less makes bestPreviewSize keep the camera's
     * default size.
     */
    private int viewWidth;
    private int viewHeight;
    /**
     * Height of the undimmed band; zero or less turns the mask off entirely.
     */
    private int h;
    /**
     * Top of the band in screen coordinates; onDraw converts it to view coordinates.
     */
    private int topY;
    private String filePath = "";
    private String fileName = "";
    /**
     * Set when a save succeeds; cleared on rePreview and when the surface is destroyed.
     */
    private boolean canReview = false;
    private FileUtils.ErrorMessage errorMessage;
    private OnCameraListener listener;

    public FaceView(Context context) {
        this(context, null);
    }

    public FaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        maskPaint.setColor(0x66000000);
    }

    /**
     * Must run before the surface is created, or the camera never opens; setWillNotDraw(false) is
     * needed so that onDraw runs and paints the mask.
     */
    public void init() {
        setWillNotDraw(false);
        getHolder().setKeepScreenOn(true);
        getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        getHolder().addCallback(this);
    }

    public void setViewHeight(int viewHeight) {
        this.viewHeight = viewHeight;
    }

    public void setViewWidth(int viewWidth) {
        this.viewWidth = viewWidth;
    }

    public void setH(int h) {
        // invalidate redraws the mask at once; the preview size is not chosen again.
        this.h = h;
        invalidate();
    }

    public void setTopY(int topY) {
        this.topY = topY;
        invalidate();
    }

    public void setListener(OnCameraListener listener) {
        this.listener = listener;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * 上次拍照的错误，没有错误为 null。
     */
    public FileUtils.ErrorMessage getErrorMessage() {
        return errorMessage;
    }

    /**
     * 已拍好一张照片（预览已停止）时为 true。
     */
    public boolean isCanReview() {
        return canReview;
    }

    /**
     * Restarts a preview that was stopped after a photo. On failure canReview stays as it was and
     * code 4 is recorded, with no end() call.
     */
    public void rePreview() {
        if (camera != null) {
            try {
                camera.startPreview();
                canReview = false;
            } catch (RuntimeException e) {
                errorMessage = new FileUtils.ErrorMessage(4, "预览失败: " + e.getMessage());
            }
        }
    }

    public void takePhoto() {
        // Cleared first so that an error from an earlier attempt is not reported again.
        errorMessage = null;
        if (camera == null) {
            fail(1, "相机不可用");
            return;
        }
        try {
            // Only the JPEG callback is passed; save runs later from the camera callback, after
            // takePhoto has returned.
            camera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera c) {
                    save(data);
                }
            });
        } catch (RuntimeException e) {
            // Errors raised at once end here with code 2, and the picture callback never runs.
            fail(2, "拍照失败: " + e.getMessage());
        }
    }

    private void save(byte[] data) {
        // If mkdirs fails, opening the stream throws, and the error is recorded as code 3.
        File dir = new File(filePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        try {
            FileOutputStream fos = new FileOutputStream(new File(dir, fileName));
            try {
                fos.write(data);
            } finally {
                // finally closes the stream even when write throws; a failure to close is also
                // caught as code 3.
                fos.close();
            }
            // Set only when both write and close succeed.
            canReview = true;
        } catch (IOException e) {
            errorMessage = new FileUtils.ErrorMessage(3, "保存照片失败: " + e.getMessage());
        }
        // The preview stops whether or not the save worked, so the caller must call rePreview
        // before taking another photo.
        if (camera != null) {
            camera.stopPreview();
        }
        notifyEnd();
    }

    private void fail(int code, String message) {
        errorMessage = new FileUtils.ErrorMessage(code, message);
        notifyEnd();
    }

    /**
     * 总是经主线程消息回调，保证调用方在 takePhoto 之后弹出的等待框能被关闭。
     */
    private void notifyEnd() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.end();
                }
            }
        });
    }

    /**
     * Picks the first front-facing camera, or the default camera if there is none. Any setup
     * failure releases the camera, so camera ends up null.
     */
    private void openCamera(SurfaceHolder holder) {
        try {
            int id = -1;
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    id = i;
                    break;
                }
            }
            // Camera.open() with no id opens the first back-facing camera and returns null if
            // there is none.
            camera = id >= 0 ? Camera.open(id) : Camera.open();
            if (camera == null) {
                return;
            }
            Camera.Parameters parameters = camera.getParameters();
            parameters.setJpegQuality(100);
            Camera.Size size = bestPreviewSize(parameters);
            if (size != null) {
                parameters.setPreviewSize(size.width, size.height);
            }
            camera.setParameters(parameters);
            camera.setPreviewDisplay(holder);
            // Rotates only the on-screen preview by 90 degrees for portrait; the saved JPEG bytes
            // are not rotated.
            camera.setDisplayOrientation(90);
            camera.startPreview();
        } catch (Exception e) {
            // No half-open camera is left behind, so a later takePhoto reports code 1.
            releaseCamera();
        }
    }

    /**
     * 竖屏显示时相机尺寸宽高对调，选比例最接近 viewHeight:viewWidth 的预览尺寸。
     */
    private Camera.Size bestPreviewSize(Camera.Parameters parameters) {
        if (viewWidth <= 0 || viewHeight <= 0 || parameters.getSupportedPreviewSizes() == null) {
            return null;
        }
        // Example: a 1080x1920 view gives a target of 1.78, so 1920x1080 (1.78) beats 1280x960
        // (1.33).
        float target = (float) viewHeight / viewWidth;
        Camera.Size best = null;
        for (Camera.Size s : parameters.getSupportedPreviewSizes()) {
            // The strict < keeps the earlier size when two sizes tie.
            if (best == null || Math.abs((float) s.width / s.height - target)
                    < Math.abs((float) best.width / best.height - target)) {
                best = s;
            }
        }
        return best;
    }

    private void releaseCamera() {
        if (camera != null) {
            try {
                // The preview callback is cleared before stopping, so no frame arrives while the
                // camera is released.
                camera.setPreviewCallback(null);
                camera.stopPreview();
            } catch (RuntimeException ignored) {
                // 预览已停止
            }
            camera.release();
            camera = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (h <= 0) {
            return;
        }
        int[] loc = new int[2];
        // Subtracting the view's own screen top turns topY into view coordinates; for example,
        // topY 400 with the view at screen y 100 gives top 300.
        getLocationOnScreen(loc);
        int top = topY - loc[1];
        // Two strips dim the areas above and below the band, and the band itself stays clear.
        canvas.drawRect(0, 0, getWidth(), top, maskPaint);
        canvas.drawRect(0, top + h, getWidth(), getHeight(), maskPaint);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        openCamera(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // 预览尺寸在打开相机时已选好，这里无需处理
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Reset so that isCanReview reports false once the camera is gone.
        canReview = false;
        releaseCamera();
    }

    public interface OnCameraListener {
        void end();
    }
}

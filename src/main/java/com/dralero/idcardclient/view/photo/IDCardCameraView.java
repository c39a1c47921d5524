/*
 * Shows a back-camera preview on a child SurfaceView, takes JPEG pictures and crops saved pictures
 * to the frame of an attached MarkView. The camera opens only when two flags agree: started, set
 * by start and cleared by stop, and surfaceReady, set by the surface callbacks. Whichever of start
 * or surfaceCreated comes second calls openCamera. Stop and surface destruction both go through
 * releaseCamera, which nulls the camera and clears taking. takePicture hands the raw JPEG bytes to
 * its callback, and crop works on a file on the caller's thread.
 */
package com.dralero.idcardclient.view.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 后置摄像头预览（android.hardware.Camera，预览画在子 SurfaceView 上），拍照并按 MarkView 的框裁剪。
 * 没有相机或打不开时不预览，也不拍照。
 */
public class IDCardCameraView extends FrameLayout implements ICameraControl, SurfaceHolder.Callback {
    /**
     * Added as the only child in the constructor; its holder reports surface creation and
     * destruction back to this view.
     */
    private final SurfaceView surfaceView;
    /**
     * Null whenever no camera is open; openCamera sets it and releaseCamera clears it, and every
     * use checks it first.
     */
    private Camera camera;
    private boolean started = false;
    private boolean surfaceReady = false;
    /**
     * True from a takePicture call until its JPEG arrives, the call fails or the camera is
     * released; while true, further takePicture calls are ignored.
     */
    private boolean taking = false;
    /**
     * Optional; without it crop uses this view's full bounds as the frame.
     */
    private MarkView maskView;

    public IDCardCameraView(Context context) {
        this(context, null);
    }

    public IDCardCameraView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IDCardCameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        surfaceView = new SurfaceView(context);
        // Older Android versions need the push-buffer surface type for a camera preview; newer
        // ones set it themselves.
        surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // Surface creation and destruction arrive in surfaceCreated and surfaceDestroyed below,
        // which open and release the camera.
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMaskView(MarkView maskView) {
        this.maskView = maskView;
    }

    @Override
    public void start() {
        started = true;
        // If the surface does not exist yet, surfaceCreated opens the camera later; the null check
        // keeps a second start from opening it twice.
        if (surfaceReady && camera == null) {
            openCamera();
        }
    }

    @Override
    public void stop() {
        started = false;
        // Clearing started first keeps a later surfaceCreated from reopening the camera.
        releaseCamera();
    }

    /**
     * 重新开始预览（拍照后预览会停止）。
     */
    @Override
    public void resume() {
        // With a camera already open, only the preview restarts; if that throws, the camera is
        // released and a later resume reopens it.
        if (camera != null) {
            try {
                camera.startPreview();
            } catch (RuntimeException e) {
                releaseCamera();
            }
        } else if (started && surfaceReady) {
            openCamera();
        }
    }

    @Override
    public void takePicture(File file, final OnTakePictureCallback callback) {
        // Returns silently without calling the callback when no camera is open or a capture is
        // still pending.
        if (camera == null || taking) {
            return;
        }
        taking = true;
        try {
            // Only the JPEG callback is passed, so data holds the encoded picture; the preview
            // stops after the capture until resume.
            camera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera c) {
                    // The flag is cleared before the callback runs, so the capture counts as
                    // finished even if the callback throws.
                    taking = false;
                    callback.onPictureTaken(data);
                }
            });
        } catch (RuntimeException e) {
            // If takePicture throws, for example with no preview running, the flag is reset so
            // that later captures are not blocked; the callback is not called.
            taking = false;
        }
    }

    /**
     * 在调用线程里裁剪：读 src，旋转 rotation 度，把遮罩框从视图坐标换算到图片坐标后切出，
     * 以 JPEG 写到 out，然后 end(裁剪图, src 路径, out 路径)；任何失败都 error()。
     */
    public void crop(File out, File src, int rotation, OnCropListener listener) {
        try {
            // decodeFile returns null for a missing or unreadable file, which ends here with
            // error().
            Bitmap bitmap = BitmapFactory.decodeFile(src.getPath());
            if (bitmap == null) {
                listener.error();
                return;
            }
            // 0, 360 and -360 skip the turn; a rotation of 90 turns a 1280x960 picture into
            // 960x1280.
            if (rotation % 360 != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(rotation);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
            // The frame rectangle is in the mask's own coordinates, so the mask's size is the
            // reference when there is one.
            int viewW = maskView != null ? maskView.getWidth() : getWidth();
            int viewH = maskView != null ? maskView.getHeight() : getHeight();
            // Before layout the sizes are 0, and the scale factors below would divide by zero.
            if (viewW <= 0 || viewH <= 0) {
                listener.error();
                return;
            }
            Rect frame = maskView != null ? maskView.getFrameRect() : new Rect(0, 0, viewW, viewH);
            // The scaling assumes the picture spans the same field as the view. For a 720x1280
            // mask and a 960x1280 picture, sx is 1.333 and sy is 1. The frame (72, 458, 648, 821)
            // then maps to (96, 458, 864, 821).
            float sx = (float) bitmap.getWidth() / viewW;
            float sy = (float) bitmap.getHeight() / viewH;
            Rect r = new Rect(Math.round(frame.left * sx), Math.round(frame.top * sy),
                    Math.round(frame.right * sx), Math.round(frame.bottom * sy));
            // intersect clips r to the bitmap and returns false when there is no overlap; isEmpty
            // catches a frame clipped to zero width or height.
            if (!r.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight()) || r.isEmpty()) {
                listener.error();
                return;
            }
            Bitmap cropped = Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height());
            FileOutputStream fos = new FileOutputStream(out);
            try {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            } finally {
                // The stream is closed even when compress throws; the exception still reaches the
                // catch below and becomes error().
                fos.close();
            }
            listener.end(cropped, src.getPath(), out.getPath());
        } catch (Exception e) {
            listener.error();
        }
    }

    private void openCamera() {
        try {
            // Camera.open() opens the first back-facing camera and returns null when the device
            // has none; in that case no preview starts.
            camera = Camera.open();
            if (camera == null) {
                return;
            }
            Camera.Parameters parameters = camera.getParameters();
            // Captures are kept at full JPEG quality; crop re-encodes its result at 90.
            parameters.setJpegQuality(100);
            camera.setParameters(parameters);
            camera.setPreviewDisplay(surfaceView.getHolder());
            // Only the preview is turned for portrait display; the JPEG data keeps the sensor
            // orientation, which is why crop takes a rotation.
            camera.setDisplayOrientation(90);
            camera.startPreview();
        } catch (Exception e) {
            // Any failure here, including open throwing while another app holds the camera, leaves
            // camera null so that resume or surfaceCreated can try again.
            releaseCamera();
        }
    }

    private void releaseCamera() {
        // Clears a capture cut short by the release, so that the next camera accepts takePicture.
        taking = false;
        if (camera != null) {
            try {
                camera.setPreviewCallback(null);
                camera.stopPreview();
            } catch (RuntimeException ignored) {
                // 预览已停止
            }
            // Runs whether or not stopPreview threw, so the camera handle is always given back
            // here.
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (started && camera == null) {
            openCamera();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // 预览尺寸由相机决定，这里无需处理
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The preview display is gone, so the camera is released; until a new surface arrives,
        // resume will not reopen it.
        surfaceReady = false;
        releaseCamera();
    }

    /**
     * end receives the cropped bitmap, the source file path and the output file path, in that
     * order.
     */
    public interface OnCropListener {
        void end(Bitmap bitmap, String elementPath, String path);

        void error();
    }
}

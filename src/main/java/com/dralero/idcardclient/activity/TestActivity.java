/*
 * Shows a front-camera preview with the legacy Camera API. doWork registers the activity as the
 * surface callback, surfaceCreated opens, configures and starts the camera, and surfaceDestroyed
 * stops and releases it; the camera field is shared between them.
 */
package com.dralero.idcardclient.activity;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import butterknife.BindView;

import com.sincerly.common_util_lib.phone.LogUtils;
import com.dralero.idcardclient.R;
import com.dralero.idcardclient.base.BaseActivity;

import java.io.IOException;

public class TestActivity extends BaseActivity implements SurfaceHolder.Callback{

    @BindView(R.id.surfaceView)
    SurfaceView surfaceView;
    private Camera camera;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_test;
    }


    @Override
    public void doWork() {
        super.doWork();
        surfaceView.getHolder().setKeepScreenOn(true);// 屏幕常亮
        // Push-buffers type is required by older Android releases for camera preview and is
        // ignored by newer ones.
        surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceView.getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
        try {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setJpegQuality(100);
            camera.setParameters(parameters);
            camera.setPreviewDisplay(holder);
            // Rotates the preview 90 degrees for a portrait screen.
            camera.setDisplayOrientation(90);
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        // startPreview still runs when setting the display threw, since the catch only prints the
        // trace.
        camera.startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        LogUtils.e("tag","surfaceChanged");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

        LogUtils.e("tag","surfaceDestroyed");
        // The null check makes a repeated destroy harmless, and nulling the field marks the camera
        // as released.
        if(camera!=null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}

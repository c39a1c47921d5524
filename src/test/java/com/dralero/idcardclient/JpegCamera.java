package com.dralero.idcardclient;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

/** The camera device: takePicture hands the test's JPEG to the jpeg callback, on the main looper as a camera does. */
@Implements(Camera.class)
public class JpegCamera extends ShadowCamera {
    static byte[] picture;
    static Camera last;

    @RealObject
    private Camera camera;

    @Implementation
    protected static Camera open(int id) {
        return last = ShadowCamera.open(id);
    }

    @Implementation
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, final Camera.PictureCallback jpeg) {
        final byte[] data = picture;
        new Handler(Looper.getMainLooper()).post(() -> jpeg.onPictureTaken(data, camera));
    }
}

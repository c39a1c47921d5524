/*
 * A contract for a camera that can start, stop and resume its preview and return a captured JPEG
 * through a callback.
 */
package com.dralero.idcardclient.view.photo;

import java.io.File;

/**
 * 相机控制：开始/停止/恢复预览、拍照。
 */
public interface ICameraControl {

    void start();

    void stop();

    void resume();

    /**
     * 拍照，JPEG 数据交给 callback（由调用方写入 file）。
     */
    void takePicture(File file, OnTakePictureCallback callback);

    interface OnTakePictureCallback {
        void onPictureTaken(byte[] data);
    }
}

/*
 * Holds an image upload reply whose data carries the new image's id as a string.
 */
package com.dralero.idcardclient.bean.response;

/**
 * 图片上传：data.imgid 为图片 id。
 */
public class UploadResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String imgid;

        public String getImgid() {
            return imgid;
        }
    }
}

/*
 * Holds the ID-card recognition reply: the name and id number read from the card, inside data.
 */
package com.dralero.idcardclient.bean.response;

/**
 * 身份证识别结果。
 */
public class OCRResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private String id_num;

        public String getName() {
            return name;
        }

        public String getId_num() {
            return id_num;
        }
    }
}

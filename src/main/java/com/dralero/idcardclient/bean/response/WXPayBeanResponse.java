/*
 * Holds a payment order reply whose data gives the seven string fields needed to start an in-app
 * payment.
 */
package com.dralero.idcardclient.bean.response;

import com.google.gson.annotations.SerializedName;

/**
 * 微信下单：data 为调起微信支付的参数。
 */
public class WXPayBeanResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String appid;
        private String noncestr;
        /**
         * package is a Java keyword, so this annotation maps the JSON key onto packageX; without
         * it the value would stay null.
         */
        @SerializedName("package")
        private String packageX;
        private String partnerid;
        private String prepayid;
        private String sign;
        private String timestamp;

        public String getAppid() {
            return appid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getPackageX() {
            return packageX;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getSign() {
            return sign;
        }

        public String getTimestamp() {
            return timestamp;
        }
    }
}

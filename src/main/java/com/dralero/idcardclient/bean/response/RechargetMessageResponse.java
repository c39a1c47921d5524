/*
 * Holds a recharge reply whose data gives the type, date and amount, all as strings.
 */
package com.dralero.idcardclient.bean.response;

/**
 * 充值信息。
 */
public class RechargetMessageResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String type;
        private String dates;
        /**
         * A string, so it must be parsed before any arithmetic.
         */
        private String money;

        public String getType() {
            return type;
        }

        public String getDates() {
            return dates;
        }

        public String getMoney() {
            return money;
        }
    }
}

/*
 * Holds a user-info reply whose userinfo block gives the verification flag, the payment flag and
 * the term.
 */
package com.dralero.idcardclient.bean.response;

/**
 * 用户信息：is_true "0" 未认证；is_pay 1 待付费；term 二维码剩余天数。
 */
public class GetUserInfoResponse extends BaseResponse {
    private UserinfoBean userinfo;

    public UserinfoBean getUserinfo() {
        return userinfo;
    }

    public static class UserinfoBean {
        /**
         * A string, while is_pay and term are ints, so "0" must be compared as text.
         */
        private String is_true;
        private int is_pay;
        private int term;

        public String getIs_true() {
            return is_true;
        }

        public int getIs_pay() {
            return is_pay;
        }

        public int getTerm() {
            return term;
        }
    }
}

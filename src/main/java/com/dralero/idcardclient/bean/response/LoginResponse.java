/*
 * Holds the login reply; its userinfo block carries the sign token and the user id, both as
 * strings.
 */
package com.dralero.idcardclient.bean.response;

/**
 * 登录：userinfo.sign 为 token，uid 为用户 id。
 */
public class LoginResponse extends BaseResponse {
    private UserinfoBean userinfo;

    public UserinfoBean getUserinfo() {
        return userinfo;
    }

    public static class UserinfoBean {
        /**
         * Reached only through userinfo, so a null getUserinfo() must be checked first.
         */
        private String sign;
        private String uid;

        public String getSign() {
            return sign;
        }

        public String getUid() {
            return uid;
        }
    }
}

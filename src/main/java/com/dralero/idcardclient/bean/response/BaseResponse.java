/*
 * Parent of every reply class here, giving each one the status code and message strings.
 */
package com.dralero.idcardclient.bean.response;

/**
 * 所有接口返回的公共部分：code（"0" 成功，"2" 需重新登录，其余看 msg）和 msg。
 */
public class BaseResponse {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}

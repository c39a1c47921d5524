/*
 * A reply that holds a single payment parameter string in data, beside code and msg.
 */
package com.dralero.idcardclient.bean.response;

/**
 * 建设银行下单：data 为交给建行 SDK 的参数串。
 */
public class JianSheResponse extends BaseResponse {
    private String data;

    public String getData() {
        return data;
    }
}

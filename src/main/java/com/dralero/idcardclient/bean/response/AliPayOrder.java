package com.dralero.idcardclient.bean.response;

/**
 * 支付宝下单：data 为交给支付宝 SDK 的订单串。
 */
public class AliPayOrder extends BaseResponse {
    private String data;

    public String getData() {
        return data;
    }
}

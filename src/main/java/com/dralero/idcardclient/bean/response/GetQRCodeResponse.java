/*
 * A reply that carries the QR code content string beside code and msg.
 */
package com.dralero.idcardclient.bean.response;

/**
 * 我的二维码：qrData 为二维码内容。
 */
public class GetQRCodeResponse extends BaseResponse {
    private String qrData;

    public String getQrData() {
        return qrData;
    }
}

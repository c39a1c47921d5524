package com.dralero.idcardclient.bean.response;

/**
 * 只有 code 和 msg 的返回。
 */
public class UploadFileMessage extends BaseResponse {
}

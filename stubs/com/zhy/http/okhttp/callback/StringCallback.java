// Stand-in for the OkHttpUtils library (com.zhy:okhttputils), which no registry serves: only the members
// this app calls, on okhttp3.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;

/**
 * 请求结果回调, 在主线程调用. 非 2xx 的应答与网络错误都走 onError.
 */
public abstract class StringCallback {

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(String response, int id);
}

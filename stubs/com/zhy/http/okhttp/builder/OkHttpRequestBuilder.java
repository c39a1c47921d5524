// Stand-in for the OkHttpUtils library (com.zhy:okhttputils), which no registry serves: only the members
// this app calls, on okhttp3.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * 公共部分: url, 请求头, 参数. 子类决定参数如何放进请求.
 */
public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder<T>> {
    protected String url;
    protected final Map<String, String> headers = new LinkedHashMap<>();
    protected final Map<String, String> params = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T addHeader(String key, String value) {
        headers.put(key, value == null ? "" : value);
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T addParams(String key, String value) {
        params.put(key, value == null ? "" : value);
        return (T) this;
    }

    protected abstract Request createRequest();

    public RequestCall build() {
        try {
            // Unlike OkHttpUtils, whose build() throws IllegalArgumentException for a null url,
            // this stub catches that failure and stores it in the RequestCall instead.
            return new RequestCall(createRequest(), null);
        } catch (RuntimeException e) {
            // url 为空或不合法: execute 时回调 onError
            return new RequestCall(null, e);
        }
    }

    protected Request.Builder newRequestBuilder() {
        Request.Builder builder = new Request.Builder();
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.addHeader(header.getKey(), header.getValue());
        }
        return builder;
    }
}

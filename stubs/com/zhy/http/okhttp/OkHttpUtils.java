// Stand-in for the OkHttpUtils library (com.zhy:okhttputils), which no registry serves: only the members
// this app calls, on okhttp3.
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;

/**
 * 请求入口: post() 表单/文件上传, get() 查询参数请求.
 */
public class OkHttpUtils {

    private OkHttpUtils() {
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }
}

/*
 * Holds the server reply for one item's detail: the shared code and msg, plus one data object with
 * title, add-time and content strings.
 */
package com.dralero.idcardclient.bean.response;

/**
 * 关于/活动详情。
 */
public class AboutDetailResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private String addtime;
        private String content;

        public String getTitle() {
            return title;
        }

        public String getAddtime() {
            return addtime;
        }

        public String getContent() {
            return content;
        }
    }
}

/*
 * Holds the version-check reply: an integer version code, a file path string and a content text,
 * all inside data.
 */
package com.dralero.idcardclient.bean.response;

/**
 * 版本检查。
 */
public class EditionResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * An int, unlike the string fields, so it can be compared numerically.
         */
        private int verCode;
        private String fileAbsolutePath;
        private String content;

        public int getVerCode() {
            return verCode;
        }

        public String getFileAbsolutePath() {
            return fileAbsolutePath;
        }

        public String getContent() {
            return content;
        }
    }
}

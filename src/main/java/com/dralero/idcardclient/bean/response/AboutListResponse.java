/*
 * Holds a reply that lists items, each with a numeric aid plus title, description and date
 * strings, on top of the shared code and msg.
 */
package com.dralero.idcardclient.bean.response;

import java.util.List;

/**
 * 关于/活动列表。
 */
public class AboutListResponse extends BaseResponse {
    /**
     * Nothing in the class assigns this, so it is null unless it is filled from the reply.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int aid;
        private String title;
        private String desc;
        private String dates;

        public int getAid() {
            return aid;
        }

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public String getDates() {
            return dates;
        }
    }
}

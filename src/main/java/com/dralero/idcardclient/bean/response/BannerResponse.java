/*
 * Carries the home screen's banner list, with a picture and title per slide, and one advert
 * object, both read from the reply beside the shared code and msg.
 */
package com.dralero.idcardclient.bean.response;

import java.util.List;

/**
 * 首页轮播图及首页广告。
 */
public class BannerResponse extends BaseResponse {
    private List<DataBean> data;
    /**
     * Unlike data, this is a single object rather than a list, and it describes the home popup
     * advert.
     */
    private GuanggaoBean guanggao;

    public List<DataBean> getData() {
        return data;
    }

    public GuanggaoBean getGuanggao() {
        return guanggao;
    }

    public static class DataBean {
        private String pic;
        private String title;

        public String getPic() {
            return pic;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * 首页广告：home_flag "0" 时弹出；home_type "0" 显示 home_cont，"1" 打开 home_url。
     */
    public static class GuanggaoBean {
        /**
         * Stored as a string, so callers must compare it with "0" as text, not as a number.
         */
        private String home_flag;
        private String home_pic;
        private String home_type;
        private String home_cont;
        private String home_url;

        public String getHome_flag() {
            return home_flag;
        }

        public String getHome_pic() {
            return home_pic;
        }

        public String getHome_type() {
            return home_type;
        }

        public String getHome_cont() {
            return home_cont;
        }

        public String getHome_url() {
            return home_url;
        }
    }
}

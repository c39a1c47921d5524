/*
 * Holds a verified identity reply and exposes name, sex, nation, id number and birthday both
 * through data and through shortcut getters on the outer object.
 */
package com.dralero.idcardclient.bean.response;

/**
 * 已认证的身份证信息，放在 data 里；外层的 getter 直接读 data。
 */
public class IdCardResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Each shortcut returns null instead of throwing when the reply has no data block.
     */
    public String getName() {
        return data == null ? null : data.getName();
    }

    public String getSex() {
        return data == null ? null : data.getSex();
    }

    public String getNation() {
        return data == null ? null : data.getNation();
    }

    /**
     * Gives the nested getId_num value under a camel-case name; it is the same string.
     */
    public String getIdNum() {
        return data == null ? null : data.getId_num();
    }

    public String getBirthday() {
        return data == null ? null : data.getBirthday();
    }

    public static class DataBean {
        private String name;
        private String sex;
        private String nation;
        private String id_num;
        private String birthday;

        public String getName() {
            return name;
        }

        public String getSex() {
            return sex;
        }

        public String getNation() {
            return nation;
        }

        public String getId_num() {
            return id_num;
        }

        public String getBirthday() {
            return birthday;
        }
    }
}

/*
 * Warehouse reply: a list of code and name pairs; SelectWareHouseAdapter shows cwhname and cwhcode
 * for each row.
 */
package com.velnora.yonyou.entity;

import java.util.List;

/**
 * base/getwarehouse 的响应: 仓库列表
 */
public class GetwarehouseData extends ResultData {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested, so it is built without an outer reply instance; both fields are null if
     * absent.
     */
    public static class DataBean {

        private String cwhcode;
        private String cwhname;

        public String getCwhcode() {
            return cwhcode;
        }

        public void setCwhcode(String cwhcode) {
            this.cwhcode = cwhcode;
        }

        public String getCwhname() {
            return cwhname;
        }

        public void setCwhname(String cwhname) {
            this.cwhname = cwhname;
        }

    }

}

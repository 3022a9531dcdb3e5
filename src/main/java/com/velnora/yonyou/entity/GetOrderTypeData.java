package com.velnora.yonyou.entity;

import java.util.List;

/**
 * base/saletype 的响应: 销售类型列表
 */
public class GetOrderTypeData {

    private boolean success;
    private String msg;
    private List<DataBean> data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String cstcode;
        private String cstname;

        public String getCstcode() {
            return cstcode;
        }

        public void setCstcode(String cstcode) {
            this.cstcode = cstcode;
        }

        public String getCstname() {
            return cstname;
        }

        public void setCstname(String cstname) {
            this.cstname = cstname;
        }

    }

}

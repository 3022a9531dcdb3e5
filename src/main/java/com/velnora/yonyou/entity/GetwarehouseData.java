package com.velnora.yonyou.entity;

import java.util.List;

/**
 * base/getwarehouse 的响应: 仓库列表
 */
public class GetwarehouseData {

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

/*
 * Stock reply: each DataBean is one row with item code, name, standard, batch and two quantities.
 * All six are Strings, copied from the reply unchanged.
 */
package com.velnora.yonyou.entity;

import java.util.List;

/**
 * base/getstock 的响应: 现存量(iquantity)与可用量(iableqty)
 */
public class GetinventoryData extends ResultData {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested bean; a row's fields stay null when the reply omits them.
     */
    public static class DataBean {

        private String cinvcode;
        private String cinvname;
        private String cinvstd;
        /**
         * Batch is kept per row, so the same cinvcode can appear in several rows.
         */
        private String cbatch;
        /**
         * Both quantities are Strings; parse them before comparing or adding.
         */
        private String iquantity;
        private String iableqty;

        public String getCinvcode() {
            return cinvcode;
        }

        public void setCinvcode(String cinvcode) {
            this.cinvcode = cinvcode;
        }

        public String getCinvname() {
            return cinvname;
        }

        public void setCinvname(String cinvname) {
            this.cinvname = cinvname;
        }

        public String getCinvstd() {
            return cinvstd;
        }

        public void setCinvstd(String cinvstd) {
            this.cinvstd = cinvstd;
        }

        public String getCbatch() {
            return cbatch;
        }

        public void setCbatch(String cbatch) {
            this.cbatch = cbatch;
        }

        public String getIquantity() {
            return iquantity;
        }

        public void setIquantity(String iquantity) {
            this.iquantity = iquantity;
        }

        public String getIableqty() {
            return iableqty;
        }

        public void setIableqty(String iableqty) {
            this.iableqty = iableqty;
        }

    }

}

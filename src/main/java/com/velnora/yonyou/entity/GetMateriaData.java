/*
 * Item list reply: each DataBean carries code, name, standard and price strings from the server,
 * plus a goodsNum counter the app can change.
 */
package com.velnora.yonyou.entity;

import java.util.List;

/**
 * base/getinventory 的响应: 商品列表, goodsNum 为本地已选数量
 */
public class GetMateriaData extends ResultData {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String cinvcode;
        private String cinvname;
        private String cinvstd;
        /**
         * Price is a double, so arithmetic on it is subject to binary rounding.
         */
        private double iinvsprice;
        /**
         * goodsNum is 0 unless the reply or a caller sets it; setGoodsNum overwrites it rather
         * than adding.
         */
        private double goodsNum;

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

        public double getIinvsprice() {
            return iinvsprice;
        }

        public void setIinvsprice(double iinvsprice) {
            this.iinvsprice = iinvsprice;
        }

        public double getGoodsNum() {
            return goodsNum;
        }

        public void setGoodsNum(double goodsNum) {
            this.goodsNum = goodsNum;
        }

    }

}

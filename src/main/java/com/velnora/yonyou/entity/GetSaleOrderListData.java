/*
 * Order list reply: data holds one DataBean per order, and each order carries its lines as
 * ItemBean entries. Both bean classes implement Serializable, so a whole order with its lines can
 * travel in an Intent extra or Bundle.
 */
package com.velnora.yonyou.entity;

import java.io.Serializable;
import java.util.List;

/**
 * so/getlist 与 so/geteffect 的响应: 订单及其明细
 */
public class GetSaleOrderListData extends ResultData {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Serializable lets a single order be passed between screens. Every field it holds must be
     * serializable too, which is why ItemBean also implements the interface.
     */
    public static class DataBean implements Serializable {

        private String ccode;
        private String ddate;
        private String cstname;
        private String ccusname;
        private String cpersonname;
        /**
         * The total is kept as a String, so any sum or comparison must parse it first.
         */
        private String itotalmoney;
        /**
         * Null when the reply has no item key; at run time the list itself must be serializable
         * for the order to serialize.
         */
        private List<ItemBean> item;

        public String getCcode() {
            return ccode;
        }

        public void setCcode(String ccode) {
            this.ccode = ccode;
        }

        public String getDdate() {
            return ddate;
        }

        public void setDdate(String ddate) {
            this.ddate = ddate;
        }

        public String getCstname() {
            return cstname;
        }

        public void setCstname(String cstname) {
            this.cstname = cstname;
        }

        public String getCcusname() {
            return ccusname;
        }

        public void setCcusname(String ccusname) {
            this.ccusname = ccusname;
        }

        public String getCpersonname() {
            return cpersonname;
        }

        public void setCpersonname(String cpersonname) {
            this.cpersonname = cpersonname;
        }

        public String getItotalmoney() {
            return itotalmoney;
        }

        public void setItotalmoney(String itotalmoney) {
            this.itotalmoney = itotalmoney;
        }

        public List<ItemBean> getItem() {
            return item;
        }

        public void setItem(List<ItemBean> item) {
            this.item = item;
        }

        /**
         * Must stay Serializable; otherwise serializing the parent DataBean fails with
         * NotSerializableException.
         */
        public static class ItemBean implements Serializable {

            private String cinvname;
            /**
             * Quantity, unit price and sum are all kept as the server's strings, with no numeric
             * check here.
             */
            private String iquantity;
            private String itaxunitprice;
            private String isum;

            public String getCinvname() {
                return cinvname;
            }

            public void setCinvname(String cinvname) {
                this.cinvname = cinvname;
            }

            public String getIquantity() {
                return iquantity;
            }

            public void setIquantity(String iquantity) {
                this.iquantity = iquantity;
            }

            public String getItaxunitprice() {
                return itaxunitprice;
            }

            public void setItaxunitprice(String itaxunitprice) {
                this.itaxunitprice = itaxunitprice;
            }

            public String getIsum() {
                return isum;
            }

            public void setIsum(String isum) {
                this.isum = isum;
            }

        }

    }

}

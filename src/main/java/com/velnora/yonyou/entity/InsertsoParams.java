/*
 * Request bean for inserting a sales order. It holds header strings for ccode, cstname, ddate,
 * ccuscode, cpersonname and cwhcode, plus a list of ItemBean lines. Each line carries cinvcode,
 * iquantity, itaxunitprice and isum, all as strings. Every member is a plain getter and setter
 * with no checks, so callers must fill and format the values themselves.
 */
package com.velnora.yonyou.entity;

import java.util.List;

public class InsertsoParams {

    private String ccode;
    private String cstname;
    private String ddate;
    private String ccuscode;
    private String cpersonname;
    private String cwhcode;
    /**
     * Capitalised field name; the list stays null until setItem is called.
     */
    private List<ItemBean> Item;

    public String getCcode() {
        return ccode;
    }

    public void setCcode(String ccode) {
        this.ccode = ccode;
    }

    public String getCstname() {
        return cstname;
    }

    public void setCstname(String cstname) {
        this.cstname = cstname;
    }

    public String getDdate() {
        return ddate;
    }

    public void setDdate(String ddate) {
        this.ddate = ddate;
    }

    public String getCcuscode() {
        return ccuscode;
    }

    public void setCcuscode(String ccuscode) {
        this.ccuscode = ccuscode;
    }

    public String getCpersonname() {
        return cpersonname;
    }

    public void setCpersonname(String cpersonname) {
        this.cpersonname = cpersonname;
    }

    public List<ItemBean> getItem() {
        return Item;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list show up
     * here.
     */
    public void setItem(List<ItemBean> Item) {
        this.Item = Item;
    }

    public String getCwhcode() {
        return cwhcode;
    }

    public void setCwhcode(String cwhcode) {
        this.cwhcode = cwhcode;
    }

    /**
     * Static nested, so order lines can be created without an outer InsertsoParams instance.
     */
    public static class ItemBean {

        private String cinvcode;
        /**
         * Quantity and both amounts are strings. Nothing here checks that they are numeric or that
         * isum matches quantity times price.
         */
        private String iquantity;
        private String itaxunitprice;
        private String isum;

        public String getCinvcode() {
            return cinvcode;
        }

        public void setCinvcode(String cinvcode) {
            this.cinvcode = cinvcode;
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

/*
 * Request bean for an order list: a date range, a voucher type and paging. Strings stay null until
 * set, and the two ints default to 0.
 */
package com.velnora.yonyou.entity;

/**
 * so/getlist 与 so/geteffect 的请求参数
 */
public class OrderAudiParams {

    /**
     * Dates are plain strings; neither format nor order is checked here.
     */
    private String dstart;
    private String dend;
    /**
     * Kept as free text; valid values are not checked in this class.
     */
    private String cvouchtype;
    /**
     * Paging values are not validated; an unset index or size stays 0.
     */
    private int pageIndex;
    private int pageSize;

    public String getDstart() {
        return dstart;
    }

    public void setDstart(String dstart) {
        this.dstart = dstart;
    }

    public String getDend() {
        return dend;
    }

    public void setDend(String dend) {
        this.dend = dend;
    }

    public String getCvouchtype() {
        return cvouchtype;
    }

    public void setCvouchtype(String cvouchtype) {
        this.cvouchtype = cvouchtype;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

}

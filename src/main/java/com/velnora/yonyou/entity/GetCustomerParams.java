/*
 * Request bean for a customer query: a date range, two customer filters and paging. Strings stay
 * null until set, and the two paging ints default to 0.
 */
package com.velnora.yonyou.entity;

/**
 * base/getcustomer 的请求参数
 */
public class GetCustomerParams {

    /**
     * Dates are plain strings; this class enforces no format or ordering between dstart and dend.
     */
    private String dstart;
    private String dend;
    private String ccuscode;
    private String ccusabbname;
    /**
     * Paging values are not range checked here; unset, both are 0.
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

    public String getCcuscode() {
        return ccuscode;
    }

    public void setCcuscode(String ccuscode) {
        this.ccuscode = ccuscode;
    }

    public String getCcusabbname() {
        return ccusabbname;
    }

    public void setCcusabbname(String ccusabbname) {
        this.ccusabbname = ccusabbname;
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

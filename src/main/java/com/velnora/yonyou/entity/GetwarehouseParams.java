/*
 * Request bean for a warehouse query: optional code and name filters plus paging.
 */
package com.velnora.yonyou.entity;

/**
 * base/getwarehouse 的请求参数
 */
public class GetwarehouseParams {

    /**
     * Filters stay null until set.
     */
    private String cwhcode;
    private String cwhname;
    /**
     * Paging ints default to 0 and are not range checked here.
     */
    private int pageIndex;
    private int pageSize;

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

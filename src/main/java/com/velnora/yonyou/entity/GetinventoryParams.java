/*
 * Mutable request bean for an inventory query. It carries item code and name, warehouse code, a
 * date range and paging values, each exposed through a plain getter and setter with no validation.
 */
package com.velnora.yonyou.entity;

public class GetinventoryParams {

    private String cinvcode;
    private String cwhcode;
    /**
     * Both paging ints default to 0 when never set. No range or sign check is made here.
     */
    private int pageSize;
    private int pageIndex;
    /**
     * Both dates are kept as plain strings. No format or order between start and end is enforced
     * here.
     */
    private String dend;
    private String dstart;
    private String cinvname;


    public String getCinvcode() {
        return cinvcode;
    }

    public void setCinvcode(String cinvcode) {
        this.cinvcode = cinvcode;
    }

    public String getCwhcode() {
        return cwhcode;
    }

    public void setCwhcode(String cwhcode) {
        this.cwhcode = cwhcode;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public String getDend() {
        return dend;
    }

    public void setDend(String dend) {
        this.dend = dend;
    }

    public String getDstart() {
        return dstart;
    }

    public void setDstart(String dstart) {
        this.dstart = dstart;
    }

    public String getCinvname() {
        return cinvname;
    }

    public void setCinvname(String cinvname) {
        this.cinvname = cinvname;
    }


}

/*
 * Mutable request bean with two string fields; each stays null until its setter is called.
 */
package com.velnora.yonyou.entity;

/**
 * so/checkorder 的请求参数
 */
public class AuditOrderRequestParams {

    private String ccode;
    private String cvouchtype;

    public String getCcode() {
        return ccode;
    }

    public void setCcode(String ccode) {
        this.ccode = ccode;
    }

    public String getCvouchtype() {
        return cvouchtype;
    }

    public void setCvouchtype(String cvouchtype) {
        this.cvouchtype = cvouchtype;
    }

}

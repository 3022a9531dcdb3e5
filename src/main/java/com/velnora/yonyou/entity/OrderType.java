/*
 * Mutable bean pairing a type string with its detail text; both are null until set.
 */
package com.velnora.yonyou.entity;

/**
 * 开单类型
 */
public class OrderType {

    private String type;
    private String detail;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

}

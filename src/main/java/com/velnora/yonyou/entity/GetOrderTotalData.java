package com.velnora.yonyou.entity;

/**
 * GetOrderTotal 的响应: 本月订单总额, error_code 为 -1 表示成功
 */
public class GetOrderTotalData {

    private int error_code;
    private String reason;
    private double result;

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public double getResult() {
        return result;
    }

    public void setResult(double result) {
        this.result = result;
    }

}

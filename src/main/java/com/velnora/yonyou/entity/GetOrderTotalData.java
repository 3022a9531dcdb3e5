package com.velnora.yonyou.entity;

/**
 * GetOrderTotal 的响应: 本月订单总额, error_code 为 -1 表示成功
 */
public class GetOrderTotalData extends ErrorCodeData {

    private double result;

    public double getResult() {
        return result;
    }

    public void setResult(double result) {
        this.result = result;
    }

}

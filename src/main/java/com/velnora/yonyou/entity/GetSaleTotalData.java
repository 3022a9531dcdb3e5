package com.velnora.yonyou.entity;

/**
 * GetSaleTotal 的响应: 本月销售总额, error_code 为 -1 表示成功
 */
public class GetSaleTotalData extends ErrorCodeData {

    private double result;

    public double getResult() {
        return result;
    }

    public void setResult(double result) {
        this.result = result;
    }

}

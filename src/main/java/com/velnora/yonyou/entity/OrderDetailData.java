package com.velnora.yonyou.entity;

import java.util.List;

/**
 * 旧接口 GetOrderDetail 的响应: 订单明细
 */
public class OrderDetailData {

    private int error_code;
    private String reason;
    private ResultBean result;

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

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        private List<OrderDetailsBean> OrderDetails;
        private double Total;

        public List<OrderDetailsBean> getOrderDetails() {
            return OrderDetails;
        }

        public void setOrderDetails(List<OrderDetailsBean> OrderDetails) {
            this.OrderDetails = OrderDetails;
        }

        public double getTotal() {
            return Total;
        }

        public void setTotal(double Total) {
            this.Total = Total;
        }

        public static class OrderDetailsBean {

        }

    }

}

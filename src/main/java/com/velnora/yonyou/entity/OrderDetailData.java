/*
 * Reply whose result is a single nested object holding a list of detail entries and a numeric
 * Total. Status comes from the error_code and reason fields of ErrorCodeData.
 */
package com.velnora.yonyou.entity;

import java.util.List;

/**
 * 旧接口 GetOrderDetail 的响应: 订单明细
 */
public class OrderDetailData extends ErrorCodeData {

    /**
     * Null when the reply has no result key.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * These fields start with a capital letter, matching the reply's keys, so do not rename
         * them to lower case.
         */
        private List<OrderDetailsBean> OrderDetails;
        /**
         * A primitive double, so it reads 0 when missing.
         */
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

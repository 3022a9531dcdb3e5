/*
 * Branch list reply: result is a list of ResultBean entries, each with an ID, name, code and
 * address string. Status comes from ErrorCodeData.
 */
package com.velnora.yonyou.entity;

import java.util.List;

/**
 * GetCompanyBrachList 的响应: 客户的分店列表
 */
public class SelectCompanyBranchListData extends ErrorCodeData {

    /**
     * Null if the reply has no result key; check it before iterating.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * Capitalized field names match the reply's keys, so the capitals must be kept for values to
     * be filled.
     */
    public static class ResultBean {

        /**
         * Kept as a String, not a number, so IDs with leading zeros or letters survive unchanged.
         */
        private String ID;
        private String Name;
        private String Code;
        private String Address;

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getCode() {
            return Code;
        }

        public void setCode(String Code) {
            this.Code = Code;
        }

        public String getAddress() {
            return Address;
        }

        public void setAddress(String Address) {
            this.Address = Address;
        }

    }

}

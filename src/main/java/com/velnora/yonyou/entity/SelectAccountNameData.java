/*
 * Mutable holder for a single selected account name string.
 */
package com.velnora.yonyou.entity;

public class SelectAccountNameData {
    private String selectAccountName;

    public String getSelectAccountName() {
        return selectAccountName;
    }

    public void setSelectAccountName(String selectAccountName) {
        this.selectAccountName = selectAccountName;
    }
}

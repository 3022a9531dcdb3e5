/*
 * One message row; MessageAdapter reads the three getters to fill each row. The date is a String
 * and is displayed as is, with no parsing.
 */
package com.velnora.yonyou.entity;

/**
 * 消息列表的一条消息
 */
public class MessageData {

    private String msgTitle;
    private String msgDetails;
    private String msgDate;

    public String getMsgTitle() {
        return msgTitle;
    }

    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }

    public String getMsgDetails() {
        return msgDetails;
    }

    public void setMsgDetails(String msgDetails) {
        this.msgDetails = msgDetails;
    }

    public String getMsgDate() {
        return msgDate;
    }

    public void setMsgDate(String msgDate) {
        this.msgDate = msgDate;
    }

}

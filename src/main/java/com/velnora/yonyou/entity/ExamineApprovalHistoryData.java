/*
 * Immutable record of one approval step. Every value is set once through the constructor, and
 * there are no setters.
 */
package com.velnora.yonyou.entity;

/**
 * 审批记录的一步: statues 1 通过, 2 驳回, 3 拒绝
 */
public class ExamineApprovalHistoryData {
    /**
     * A UI flag carried with the record; nothing in this class interprets it.
     */
    private boolean showView;
    private String title;
    private String personName;
    private String date;
    /**
     * Plain int code; this class does not check the value, so codes outside the commented ones
     * pass through unchanged.
     */
    private int statues;
    private String reason;

    public ExamineApprovalHistoryData(boolean showView, String title, String personName, String date, int statues, String reason) {
        this.showView = showView;
        this.title = title;
        this.personName = personName;
        this.date = date;
        this.statues = statues;
        this.reason = reason;
    }

    public boolean isShowView() {
        return showView;
    }

    public String getTitle() {
        return title;
    }

    public String getPersonName() {
        return personName;
    }

    public String getDate() {
        return date;
    }

    public int getStatues() {
        return statues;
    }

    public String getReason() {
        return reason;
    }
}

/*
 * Shared base for replies that report status through error_code and reason; subclasses add their
 * own result field. error_code is a primitive int, so it reads 0 when the reply omits it.
 */
package com.velnora.yonyou.entity;

/**
 * 旧接口响应的公共部分: error_code 为 -1 表示成功, 否则 reason 说明原因
 */
public class ErrorCodeData {

    private int error_code;
    private String reason;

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

}

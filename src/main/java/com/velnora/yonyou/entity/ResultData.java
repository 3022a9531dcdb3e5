/*
 * Shared base for replies that carry a success flag and a message. success is a primitive boolean,
 * so it is false when the reply omits it, and a check such as LoginActivity's then takes the
 * failure path.
 */
package com.velnora.yonyou.entity;

/**
 * 新接口响应的公共部分: success 与 msg
 */
public class ResultData {

    private boolean success;
    private String msg;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

}

/*
 * Login reply; LoginActivity saves data as "Sid" only when isSuccess is true.
 */
package com.velnora.yonyou.entity;

/**
 * base/checkLogin 的响应: data 为会话 Sid
 */
public class CheckLoginData extends ResultData {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

}

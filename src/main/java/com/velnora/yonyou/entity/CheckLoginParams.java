/*
 * LoginActivity fills all three fields and serializes the bean with Gson, so these field names are
 * the JSON keys. Renaming a field changes what the server receives.
 */
package com.velnora.yonyou.entity;

/**
 * base/checkLogin 的请求参数
 */
public class CheckLoginParams {

    private String user;
    private String password;
    private String u8data;

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getU8data() {
        return u8data;
    }

    public void setU8data(String u8data) {
        this.u8data = u8data;
    }

}

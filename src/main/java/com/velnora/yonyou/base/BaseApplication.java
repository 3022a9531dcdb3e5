/*
 * Holds the server addresses as shared static strings and sets up app-wide libraries when the
 * process starts. Each address is built as scheme + host + ":" + port + path. onCreate reads any
 * host, port and U8Data saved under the "ApiServer" preferences. It then rebuilds the /base and
 * /so addresses and three of the /api/BaseInfo ones from those values. Screens read these statics
 * directly, so they only reflect saved settings once onCreate has run.
 */
package com.velnora.yonyou.base;

import android.app.Application;
import android.content.SharedPreferences;

import com.pgyersdk.crash.PgyCrashManager;

import net.danlew.android.joda.JodaTimeAndroid;

import org.xutils.x;

public class BaseApplication extends Application {
    public static String Url_HTTP = "http://";
    public static String Url_Api = "203.0.113.10";
    public static String Url_Port = "8099";
    /**
     * Stays empty unless a value is saved under the U8Data key.
     */
    public static String U8Data = "";
    /**
     * These start empty and are filled only in onCreate, so they are unusable before the
     * Application is created.
     */
    public static String Url_Login = "";
    public static String url_getinventory = "";
    public static String url_getcustomer = "";
    public static String url_getstock = "";
    public static String url_insertso = "";
    public static String url_returnorder = "";
    public static String url_getwarehouse = "";
    public static String url_saletype = "";
    public static String url_getlist = "";
    public static String url_getdetails = "";
    public static String url_gcheckorder = "";
    public static String url_geteffect = "";

    /**
     * Built once at class load from the default host and port. Of this group, only
     * GetCompanyBrachList, GetOrderTotal and GetSaleTotal are rebuilt in onCreate; the rest keep
     * the default host and port.
     */
    public static String Url_GetUserList = Url_HTTP + Url_Api + ":" + Url_Port + "/api/BaseInfo/GetUserList";
    public static String Url_GetStrorageList = Url_HTTP + Url_Api + ":" + Url_Port + "/api/BaseInfo/GetStrorageList";
    public static String Url_GetCompanyList = Url_HTTP + Url_Api + ":" + Url_Port + "/api/BaseInfo/GetCompanyList";
    public static String Url_GetCompanyBrachList = Url_HTTP + Url_Api + ":" + Url_Port + "/api/BaseInfo/GetCompanyBrachList";
    public static String Url_GetMaterialList = Url_HTTP + Url_Api + ":" + Url_Port + "/api/BaseInfo/GetMaterialList";
    public static String Url_GetStockGoodsList = Url_HTTP + Url_Api + ":" + Url_Port + "/api/BaseInfo/GetStockGoodsList";
    public static String Url_SubmitOrder = Url_HTTP + Url_Api + ":" + Url_Port + "/api/BaseInfo/SubmitOrder";
    public static String Url_GetSaleOrderList = Url_HTTP + Url_Api + ":" + Url_Port + "/api/BaseInfo/GetSaleOrderList";
    public static String Url_GetOrderDetail = Url_HTTP + Url_Api + ":" + Url_Port + "/api/BaseInfo/GetOrderDetail";
    public static String Url_AuditOrder = Url_HTTP + Url_Api + ":" + Url_Port + "/api/BaseInfo/AuditOrder";
    public static String Url_GetOrderTotal = Url_HTTP + Url_Api + ":" + Url_Port + "/api/BaseInfo/GetOrderTotal";
    public static String Url_GetSaleTotal = Url_HTTP + Url_Api + ":" + Url_Port + "/api/BaseInfo/GetSaleTotal";
    public static String Url_SubmitSaleBackOrder = Url_HTTP + Url_Api + ":" + Url_Port + "/api/BaseInfo/SubmitSaleBackOrder";
    public static String Url_AuditSaleBackOrder = Url_HTTP + Url_Api + ":" + Url_Port + "/api/BaseInfo/AuditSaleBackOrder";
    public static String Url_GetSaleBackOrderList = Url_HTTP + Url_Api + ":" + Url_Port + "/api/BaseInfo/GetSaleBackOrderList";
    public static String Url_GetSaleBackOrderDetail = Url_HTTP + Url_Api + ":" + Url_Port + "/api/BaseInfo/GetSaleBackOrderDetail";


    @Override
    public void onCreate() {
        super.onCreate();
        // xUtils is initialised first because x.view() injection in BaseActivity and other x calls
        // depend on it.
        x.Ext.init(this);
        // Stored so getInstance can hand out this Application from code without a Context.
        instance = this;
        //启动日期控件
        JodaTimeAndroid.init(this);
        //蒲公英
        PgyCrashManager.register();
        //地址
        SharedPreferences sp = getSharedPreferences("ApiServer", MODE_PRIVATE);
        // Until a server is saved, the built-in address, port and account set stay.
        Url_Api = sp.getString("ApiAddress", Url_Api);
        // Port is kept as a string and concatenated as-is, with no numeric check.
        Url_Port = sp.getString("ApiPort", Url_Port);
        U8Data = sp.getString("U8Data", U8Data);
        Url_Login = Url_HTTP + Url_Api + ":" + Url_Port + "/base/checkLogin";
        url_getinventory = Url_HTTP + Url_Api + ":" + Url_Port + "/base/getinventory";
        url_getcustomer = Url_HTTP + Url_Api + ":" + Url_Port + "/base/getcustomer";
        url_getstock = Url_HTTP + Url_Api + ":" + Url_Port + "/base/getstock";
        url_insertso = Url_HTTP + Url_Api + ":" + Url_Port + "/so/insertso";
        url_returnorder = Url_HTTP + Url_Api + ":" + Url_Port + "/so/returnorder";
        url_getwarehouse = Url_HTTP + Url_Api + ":" + Url_Port + "/base/getwarehouse";
        url_saletype = Url_HTTP + Url_Api + ":" + Url_Port + "/base/saletype";
        url_getlist = Url_HTTP + Url_Api + ":" + Url_Port + "/so/getlist";
        url_getdetails = Url_HTTP + Url_Api + ":" + Url_Port + "/so/getdetails";
        url_gcheckorder = Url_HTTP + Url_Api + ":" + Url_Port + "/so/checkorder";
        url_geteffect = Url_HTTP + Url_Api + ":" + Url_Port + "/so/geteffect";
        // These three are rebuilt so they follow a saved host and port, overwriting the value set
        // at class load.
        Url_GetCompanyBrachList = Url_HTTP + Url_Api + ":" + Url_Port + "/api/BaseInfo/GetCompanyBrachList";
        Url_GetOrderTotal = Url_HTTP + Url_Api + ":" + Url_Port + "/api/BaseInfo/GetOrderTotal";
        Url_GetSaleTotal = Url_HTTP + Url_Api + ":" + Url_Port + "/api/BaseInfo/GetSaleTotal";
    }


    /**
     * Null until onCreate has run.
     */
    private static BaseApplication instance;

    /**
     * Returns null if called before Application.onCreate.
     */
    public static BaseApplication getInstance() {
        return instance;
    }
}

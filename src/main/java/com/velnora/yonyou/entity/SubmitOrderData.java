package com.velnora.yonyou.entity;

/**
 * so/insertso 与 so/returnorder 的响应
 */
public class SubmitOrderData extends ResultData {
}

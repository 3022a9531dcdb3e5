package com.velnora.yonyou.entity;

/**
 * so/checkorder 的响应
 */
public class AuditOrderData extends ResultData {
}

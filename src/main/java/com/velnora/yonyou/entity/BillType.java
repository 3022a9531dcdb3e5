package com.velnora.yonyou.entity;

/**
 * 仓库信息, AppData.storageInfo 按编号存储
 */
public class BillType {
}

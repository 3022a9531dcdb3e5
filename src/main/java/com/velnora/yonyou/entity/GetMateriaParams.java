package com.velnora.yonyou.entity;

/**
 * base/getinventory 的请求参数, 与 GetinventoryParams 字段相同
 */
public class GetMateriaParams extends GetinventoryParams {
}

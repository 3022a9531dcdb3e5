/*
 * Parameter type with no fields or methods.
 */
package com.velnora.yonyou.entity;

public class GetOrderTypeParams {
}

/*
 * Callbacks that report which list row's plus or minus control was tapped.
 */
package com.velnora.yonyou.imp;

/**
 * 商品列表的加减回调, position 为商品列表中的位置
 */
public interface ShopCartImp {
    void add(int position);

    void remove(int position);
}

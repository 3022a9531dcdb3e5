/*
 * Serializable record for one goods line, holding its identity and display fields, unit price and
 * quantity, stock count, and price-adjustment fields. All accessors are plain apart from
 * getTotalPrice, which derives the line total from quantity and price each time it is called.
 */
package com.velnora.yonyou.entity;

import java.io.Serializable;

/**
 * Implements Serializable, so any field added later must also be serializable; every current field
 * is a String or a number.
 */
public class GoodsQueryData implements Serializable {
    private String goodsName;
    private String specificationType;
    private String code;
    private double price;
    private String goodsId;
    /**
     * Quantity is a double, so fractional amounts can be held.
     */
    private double goodsNum;
    /**
     * Boxed Double, so it may hold null, unlike the primitive price and quantity.
     */
    private Double totalPrice;
    private String uniName;
    private String customCode;
    private double count;//库存
    private String Specification;

    public String getSpecification() {
        return Specification;
    }

    public void setSpecification(String specification) {
        Specification = specification;
    }


    public String getRowNo() {
        return RowNo;
    }

    public void setRowNo(String rowNo) {
        RowNo = rowNo;
    }

    /**
     * Declared after its accessors, which Java allows; field order does not affect them.
     */
    private String RowNo;
    private String PriceBillGuid;//调价单号
    private String PriceFlag;//调价类型
    /**
     * The difference is kept as a String, not a number, so callers must parse it themselves.
     */
    private String SubTotal;//调价差额


    public String getPriceBillGuid() {
        return PriceBillGuid;
    }

    public void setPriceBillGuid(String priceBillGuid) {
        PriceBillGuid = priceBillGuid;
    }

    public String getPriceFlag() {
        return PriceFlag;
    }

    public void setPriceFlag(String priceFlag) {
        PriceFlag = priceFlag;
    }

    public String getSubTotal() {
        return SubTotal;
    }

    public void setSubTotal(String subTotal) {
        SubTotal = subTotal;
    }


    private String OtherProductID;//附加属性

    public String getOtherProductID() {
        return OtherProductID;
    }

    public void setOtherProductID(String otherProductID) {
        OtherProductID = otherProductID;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getSpecificationType() {
        return specificationType;
    }

    public void setSpecificationType(String specificationType) {
        this.specificationType = specificationType;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public double getGoodsNum() {
        return goodsNum;
    }

    public void setGoodsNum(double goodsNum) {
        this.goodsNum = goodsNum;
    }

    /**
     * Computed on every call as goodsNum × price, for example 3 × 2.5 = 7.5. The double result is
     * autoboxed, so it is never null.
     */
    public Double getTotalPrice() {
        return goodsNum * price;
    }

    public void setTotalPrice(Double totalPrice) {
        this.totalPrice = totalPrice;
    }


    public String getUniName() {
        return uniName;
    }

    public void setUniName(String uniName) {
        this.uniName = uniName;
    }

    public String getCustomCode() {
        return customCode;
    }

    public void setCustomCode(String customCode) {
        this.customCode = customCode;
    }

    public double getCount() {
        return count;
    }

    public void setCount(double count) {
        this.count = count;
    }
}

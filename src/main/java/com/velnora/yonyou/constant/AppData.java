/*
 * Process-wide static holders shared by any screen: a mutable goods list and storage entries keyed
 * by their number.
 */
package com.velnora.yonyou.constant;

import com.velnora.yonyou.entity.BillType;
import com.velnora.yonyou.entity.GoodsQueryData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppData {
    public static List<GoodsQueryData> goodsList = new ArrayList<>();
    /**
     * 根据编号存储 仓库信息
     */
    public static Map<String, BillType> storageInfo = new HashMap<>();
}

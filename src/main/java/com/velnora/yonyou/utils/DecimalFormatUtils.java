/*
 * Formats amounts with DecimalFormat("0.00"), which always gives two decimals and a leading zero,
 * so 0.5 becomes "0.50".
 */
package com.velnora.yonyou.utils;

import java.text.DecimalFormat;

/**
 * 金额格式化
 */
public class DecimalFormatUtils {

    /**
     * 保留两位小数, 如 7.5 显示为 7.50
     */
    public static String formatDecimal(double number) {
        return new DecimalFormat("0.00").format(number);
    }
}

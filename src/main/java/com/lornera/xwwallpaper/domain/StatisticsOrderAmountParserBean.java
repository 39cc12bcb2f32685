/*
 * Holds one day's order statistics: the day as milliseconds, the number of orders and the amount.
 */
package com.lornera.xwwallpaper.domain;

/**
 * @filename: StatisticsOrderAmountParserBean
 * @description: 订单统计（每日）解析类。
 */

public class StatisticsOrderAmountParserBean {

    /**
     * createDate : 1536200000000
     * orderCount : 3
     * price : 3000
     */

    private long createDate;
    /*日期（毫秒）*/
    private int orderCount;
    /*下单量*/
    private double price;
    /*金额*/

    public long getCreateDate() {
        // Milliseconds; integer division by 86400000 gives whole days, e.g. 1536200000000 /
        // 86400000 is 17780.
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public int getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(int orderCount) {
        this.orderCount = orderCount;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}

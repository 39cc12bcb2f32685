/*
 * Holds a parsed server response that carries one list of order lines. Each line is an
 * AuditResultListBean of ids, labels, quantities and prices. The outer class only wraps the list.
 * The nested class is a plain holder with one field per key, and its field names match the keys in
 * its sample block.
 */
package com.lornera.xwwallpaper.domain;

import java.util.List;

/**
 * @filename: AuditParserBean
 * @description: 待提交订单解析类。
 */

public class AuditParserBean {
    /**
     * Stays null until set, so readers must check it before iterating; a missing list and an empty
     * list are different states.
     */
    private List<AuditResultListBean> auditResultList;

    public List<AuditResultListBean> getAuditResultList() {
        return auditResultList;
    }

    public void setAuditResultList(List<AuditResultListBean> auditResultList) {
        this.auditResultList = auditResultList;
    }

    /**
     * Each value is kept exactly as set. Nothing here computes or checks totalPrice against amount
     * and price, or checks amount against spotAmount plus futuresAmount, so any such rule is up to
     * the server or the caller.
     */
    public static class AuditResultListBean {

        /**
         * cargoOrderId : 1
         * categoryName : 我的标签1
         * cargoNo : 商品标签1
         * amount : 2
         * spotAmount : 1
         * futuresAmount : 1
         * totalPrice : 3000
         * orderType : 现货
         * price : 1000
         * uomCode :
         */

        private String cargoOrderId;
        /*现货订单或者期货订单的id(用于退货使用)*/
        private String categoryName;
        /*我的标签*/
        private String cargoNo;
        /*商品标签*/
        private int amount;
        /*储证总数*/
        private int spotAmount;
        /*现货数量*/
        private int futuresAmount;
        /*期货数量*/
        private double totalPrice;
        /*储证总价*/
        private String orderType;
        /*订单类型（现货／期货／溯源储证／买断、自定义标签）*/
        private double price;
        /*贵金属储证的价格，储蓄牲畜、木材供货、废金属报单价格则是单个商品标签的价格，总价=数量 ×  单价*/
        private String uomCode;
        /*单位*/

        public String getCargoOrderId() {
            return cargoOrderId;
        }

        public void setCargoOrderId(String cargoOrderId) {
            this.cargoOrderId = cargoOrderId;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public String getCargoNo() {
            return cargoNo;
        }

        public void setCargoNo(String cargoNo) {
            this.cargoNo = cargoNo;
        }

        public int getAmount() {
            return amount;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public int getSpotAmount() {
            return spotAmount;
        }

        public void setSpotAmount(int spotAmount) {
            this.spotAmount = spotAmount;
        }

        public int getFuturesAmount() {
            return futuresAmount;
        }

        public void setFuturesAmount(int futuresAmount) {
            this.futuresAmount = futuresAmount;
        }

        public double getTotalPrice() {
            return totalPrice;
        }

        public void setTotalPrice(double totalPrice) {
            this.totalPrice = totalPrice;
        }

        /**
         * orderType is free text, so any branching on it has to match the exact strings the server
         * sends.
         */
        public String getOrderType() {
            return orderType;
        }

        public void setOrderType(String orderType) {
            this.orderType = orderType;
        }

        /**
         * price and totalPrice are doubles, so sums over several lines can pick up binary rounding
         * and should be formatted before display.
         */
        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public String getUomCode() {
            return uomCode;
        }

        public void setUomCode(String uomCode) {
            this.uomCode = uomCode;
        }
    }
}

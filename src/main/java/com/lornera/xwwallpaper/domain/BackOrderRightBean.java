/*
 * Wraps a list of return lines, each a ReturnListBean. A line holds an item id and number, a
 * label, quantities, a price and a queue name, all set field by field with no logic.
 */
package com.lornera.xwwallpaper.domain;

import java.util.List;

public class BackOrderRightBean {

    /**
     * Null until set, so callers must check it before looping; an empty list and a missing list
     * are different states.
     */
    private List<ReturnListBean> returnList;

    public List<ReturnListBean> getReturnList() {
        return returnList;
    }

    public void setReturnList(List<ReturnListBean> returnList) {
        this.returnList = returnList;
    }

    /**
     * Every getter returns exactly what the matching setter stored, and nothing here relates
     * amount to spotAmount and futuresAmount.
     */
    public static class ReturnListBean {
        /**
         * amount : 2
         * cargoId : 1
         * cargoNo : 商品标签1
         * categoryName : 我的标签1
         * futuresAmount : 1
         * price : 1000
         * queueName : 交割仓库名称1
         * spotAmount : 3
         */

        private int amount;
        /**
         * cargoId is an int here, so it is compared numerically, unlike the String ids held in
         * similar beans.
         */
        private int cargoId;
        private String cargoNo;
        private String categoryName;
        private int futuresAmount;
        /**
         * A double, so sums over several lines can pick up binary rounding and should be formatted
         * before display.
         */
        private double price;
        private String queueName;
        private int spotAmount;

        public int getAmount() {
            return amount;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public int getCargoId() {
            return cargoId;
        }

        public void setCargoId(int cargoId) {
            this.cargoId = cargoId;
        }

        public String getCargoNo() {
            return cargoNo;
        }

        public void setCargoNo(String cargoNo) {
            this.cargoNo = cargoNo;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public int getFuturesAmount() {
            return futuresAmount;
        }

        public void setFuturesAmount(int futuresAmount) {
            this.futuresAmount = futuresAmount;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public String getQueueName() {
            return queueName;
        }

        public void setQueueName(String queueName) {
            this.queueName = queueName;
        }

        public int getSpotAmount() {
            return spotAmount;
        }

        public void setSpotAmount(int spotAmount) {
            this.spotAmount = spotAmount;
        }
    }
}

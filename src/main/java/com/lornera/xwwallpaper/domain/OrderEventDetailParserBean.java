/*
 * Holds the detail of one order event, an added order or a return: a single event object carrying
 * only the operation time, and a list of detail lines. Each line carries its own cargo number,
 * version name, price, amount and unit, so no second list is needed to find a unit, unlike
 * MainOrderParserBean.
 */
package com.lornera.xwwallpaper.domain;

import java.util.List;

/**
 * @filename: OrderEventDetailParserBean
 * @description: 订单事件（新增、退单）详情解析类。
 */

public class OrderEventDetailParserBean {

    /**
     * orderEvent : {"operatorDate":1536200000000}
     * orderDetails : [{"cargoNo":"商品标签1","categoryName":"我的标签1","price":1000,"amount":2,"uomCode":"卷"}]
     */

    private OrderEventBean orderEvent;
    /*事件*/
    private List<OrderDetailsBean> orderDetails;
    /*事件明细*/

    public OrderEventBean getOrderEvent() {
        // Null until setOrderEvent is called, so reading getOperatorDate through it needs the
        // event object present first.
        return orderEvent;
    }

    public void setOrderEvent(OrderEventBean orderEvent) {
        this.orderEvent = orderEvent;
    }

    public List<OrderDetailsBean> getOrderDetails() {
        return orderDetails;
    }

    public void setOrderDetails(List<OrderDetailsBean> orderDetails) {
        this.orderDetails = orderDetails;
    }

    /**
     * 事件。
     */
    public static class OrderEventBean {

        /**
         * operatorDate : 1536200000000
         */

        private long operatorDate;
        /*操作时间（毫秒）*/

        public long getOperatorDate() {
            // Milliseconds, as in the other order beans, not a formatted string like the logistics
            // time.
            return operatorDate;
        }

        public void setOperatorDate(long operatorDate) {
            this.operatorDate = operatorDate;
        }
    }

    /**
     * 事件明细。
     */
    public static class OrderDetailsBean {

        /**
         * cargoNo : 商品标签1
         * categoryName : 我的标签1
         * price : 1000
         * amount : 2
         * uomCode : 卷
         */

        private String cargoNo;
        /*货号*/
        private String categoryName;
        /*版本名称*/
        private double price;
        /*金额*/
        private int amount;
        /*数量*/
        private String uomCode;
        /*单位*/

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

        public double getPrice() {
            // A double; no product of price and amount is stored here, so any line total is left
            // to the reader.
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public int getAmount() {
            return amount;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public String getUomCode() {
            // Unit text such as the sample's roll unit, stored on each line rather than in a
            // parallel list.
            return uomCode;
        }

        public void setUomCode(String uomCode) {
            this.uomCode = uomCode;
        }
    }
}

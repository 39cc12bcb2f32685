/*
 * Wraps one ordered goods line under an orderDetail key. The nested OrderDetailBean holds the
 * cargo identity, the quantity split into spot and futures stock, prices, unit and warehouse name.
 * OrderDetailBean is a static class, so it can also be parsed on its own without this wrapper.
 */
package com.lornera.xwwallpaper.domain;

/**
 * @filename: GoodsInfoParserBean
 * @description: 订单商品解析类。
 */

public class GoodsInfoParserBean {

    /**
     * orderDetail : {"cargoId":1,"cargoNo":"商品标签1","categoryName":"我的标签1","amount":2,"spotAmount":1,"futuresAmount":1,"price":1000,"totalPrice":2000,"uomCode":"卷","queueName":"交割仓库名称1"}
     */

    private OrderDetailBean orderDetail;
    /*订单行*/

    public OrderDetailBean getOrderDetail() {
        // orderDetail is null if the reply has no such key, so callers reach the line only through
        // a null check.
        return orderDetail;
    }

    public void setOrderDetail(OrderDetailBean orderDetail) {
        this.orderDetail = orderDetail;
    }

    /**
     * 订单行（api/order/detail 直接返回此类的数组）。
     */
    public static class OrderDetailBean {

        /**
         * cargoId : 1
         * cargoNo : 商品标签1
         * categoryName : 我的标签1
         * amount : 2
         * spotAmount : 1
         * futuresAmount : 1
         * price : 1000
         * totalPrice : 2000
         * uomCode : 卷
         * queueName : 交割仓库名称1
         */

        private int cargoId;
        /*货号id*/
        private String cargoNo;
        /*货号*/
        private String categoryName;
        /*版本名称*/
        private int amount;
        /*数量*/
        private int spotAmount;
        /*现货数量*/
        private int futuresAmount;
        /*期货数量*/
        private double price;
        /*单价*/
        private double totalPrice;
        /*总价*/
        private String uomCode;
        /*单位*/
        private String queueName;
        /*仓库*/

        public int getCargoId() {
            // cargoId is an int here, the same form as in AddOrderBean.OrdersBean, so the two can
            // be compared directly.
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

        public int getAmount() {
            // amount is the total ordered. The sample splits it into spotAmount 1 and
            // futuresAmount 1 for an amount of 2, and nothing here checks that the parts add up.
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

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public double getTotalPrice() {
            // totalPrice comes from the server and is not computed here. In the sample it equals
            // amount times price: 2 x 1000 = 2000.
            return totalPrice;
        }

        public void setTotalPrice(double totalPrice) {
            this.totalPrice = totalPrice;
        }

        public String getUomCode() {
            return uomCode;
        }

        public void setUomCode(String uomCode) {
            this.uomCode = uomCode;
        }

        public String getQueueName() {
            // queueName is a warehouse name string, not an id, so it is shown as-is.
            return queueName;
        }

        public void setQueueName(String queueName) {
            this.queueName = queueName;
        }
    }
}

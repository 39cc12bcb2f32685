/*
 * Request body for placing an order. A header holds the total price, a note, a contact phone and
 * the delivery address as both text and id. A list of OrdersBean lines holds one cargo item each.
 * The class sample shows the field names appearing as the JSON keys, so renaming a field changes
 * the request.
 */
package com.lornera.xwwallpaper.domain;

import java.util.List;

/**
 * @filename: AddOrderBean
 * @description: 下单请求参数类。
 */

public class AddOrderBean {

    /**
     * orders : [{"count":2,"amount":"10","cargoId":1,"cargoNo":"商品标签1","categoryId":"1","categoryName":"我的标签1","description":"版本描述","price":1000,"primaryUomCode":"卷","state":"normal"}]
     * price : 2000
     * require : 尽快发货
     * phone : 13800000000
     * deliveryAddress : 上海市某某路1号
     * deliveryAddressId : 1
     */

    private List<OrdersBean> orders;
    /*订单行*/
    private double price;
    /*订单总价*/
    private String require;
    /*订单备注*/
    private String phone;
    /*联系电话*/
    private String deliveryAddress;
    /*收货地址*/
    private int deliveryAddressId;
    /*收货地址id*/

    public List<OrdersBean> getOrders() {
        // orders is null until it is set. Nothing here checks that the list is non-empty or that
        // price matches its lines.
        return orders;
    }

    public void setOrders(List<OrdersBean> orders) {
        this.orders = orders;
    }

    public double getPrice() {
        // The total is stored, not computed from the lines. In the sample it equals count times
        // unit price: 2 x 1000 = 2000.
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getRequire() {
        return require;
    }

    public void setRequire(String require) {
        this.require = require;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getDeliveryAddress() {
        return deliveryAddress;
    }

    public void setDeliveryAddress(String deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }

    public int getDeliveryAddressId() {
        // The address id and the address text are set separately, and nothing here keeps them
        // consistent with each other.
        return deliveryAddressId;
    }

    public void setDeliveryAddressId(int deliveryAddressId) {
        this.deliveryAddressId = deliveryAddressId;
    }

    /**
     * 订单行。
     */
    public static class OrdersBean {

        /**
         * count : 2
         * amount : 10
         * cargoId : 1
         * cargoNo : 商品标签1
         * categoryId : 1
         * categoryName : 我的标签1
         * description : 版本描述
         * price : 1000
         * primaryUomCode : 卷
         * state : normal
         */

        private int count;
        /*下单数量*/
        private String amount;
        /*库存（不是下单数量）*/
        private int cargoId;
        /*货号id*/
        private String cargoNo;
        /*货号*/
        private String categoryId;
        /*版本id*/
        private String categoryName;
        /*版本名称*/
        private String description;
        /*版本描述*/
        private double price;
        /*单价*/
        private String primaryUomCode;
        /*单位*/
        private String state;
        /*货号状态*/

        public int getCount() {
            // count is the only quantity the order line itself adds. The other fields copy the
            // product's data, as in the sample where count 2 at price 1000 gives the header total
            // 2000.
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public String getAmount() {
            // amount is a String here but an int in CategoryListParserBean, so copying it from a
            // product needs a conversion, e.g. 10 becomes "10".
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public int getCargoId() {
            // cargoId is an int while categoryId below is a String, matching the shapes in the
            // sample.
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

        public String getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(String categoryId) {
            this.categoryId = categoryId;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public double getPrice() {
            // The unit price is a double, so totals built from it carry binary rounding; for
            // example, 0.1 + 0.2 is not exactly 0.3.
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public String getPrimaryUomCode() {
            return primaryUomCode;
        }

        public void setPrimaryUomCode(String primaryUomCode) {
            this.primaryUomCode = primaryUomCode;
        }

        public String getState() {
            // state holds the cargo's status string as copied from the product, and nothing here
            // restricts its values.
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }
    }
}

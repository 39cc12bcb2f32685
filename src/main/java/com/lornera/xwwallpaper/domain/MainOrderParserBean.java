/*
 * Holds one order in the order list: id, creation time in milliseconds, total price, and two lists
 * set separately, order lines and their cargo units. The lists are linked only by position, so
 * element i of cargoList gives the unit for element i of shipmentsOrderList.
 */
package com.lornera.xwwallpaper.domain;

import java.util.List;

/**
 * @filename: MainOrderParserBean
 * @description: 订单列表解析类。
 */

public class MainOrderParserBean {

    /**
     * id : 1
     * createTime : 1536200000000
     * totalPrice : 3000
     * shipmentsOrderList : [{"categoryName":"我的标签1","cargoNo":"商品标签1","amount":2,"price":1000}]
     * cargoList : [{"uomCode":"卷"}]
     */

    private String id;
    /*订单id*/
    private long createTime;
    /*下单时间（毫秒）*/
    private double totalPrice;
    /*订单总价*/
    private List<ShipmentsOrderListBean> shipmentsOrderList;
    /*订单行*/
    private List<CargoListBean> cargoList;
    /*货号（与订单行按下标对应）*/

    public String getId() {
        // The id is a String here but an int in NewsParserBean and ShopCartParserBean, so ids do
        // not share one type across these beans.
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public double getTotalPrice() {
        // Stored as received and never summed from the order lines here; in the sample, one line
        // of 2 at 1000 sits beside a total of 3000.
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public List<ShipmentsOrderListBean> getShipmentsOrderList() {
        return shipmentsOrderList;
    }

    public void setShipmentsOrderList(List<ShipmentsOrderListBean> shipmentsOrderList) {
        this.shipmentsOrderList = shipmentsOrderList;
    }

    public List<CargoListBean> getCargoList() {
        return cargoList;
    }

    /**
     * Nothing here checks that this list has the same length as shipmentsOrderList, so reading
     * index i from both needs i to be below both sizes.
     */
    public void setCargoList(List<CargoListBean> cargoList) {
        this.cargoList = cargoList;
    }

    /**
     * 订单行。
     */
    public static class ShipmentsOrderListBean {

        /**
         * categoryName : 我的标签1
         * cargoNo : 商品标签1
         * amount : 2
         * price : 1000
         */

        private String categoryName;
        /*版本名称*/
        private String cargoNo;
        /*货号*/
        private int amount;
        /*数量*/
        private double price;
        /*单价*/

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
            // amount is an int count per line while price is a double unit price; no line total is
            // stored in this class.
            this.amount = amount;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }
    }

    /**
     * 货号。
     */
    public static class CargoListBean {

        /**
         * uomCode : 卷
         */

        private String uomCode;
        /*单位*/

        public String getUomCode() {
            return uomCode;
        }

        public void setUomCode(String uomCode) {
            this.uomCode = uomCode;
        }
    }
}

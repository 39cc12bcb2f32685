/*
 * Holds the details of one return order from a parsed response: its ids, names, state and type
 * text, reason, counts and prices. It is a flat holder with no logic. Totals such as
 * totalReturnPrice and totalReturnMount are taken as sent rather than derived from the other
 * fields.
 */
package com.lornera.xwwallpaper.domain;

/**
 * @filename: ReturnOrderInfoParserBean
 * @description: 退货单详情。
 */

public class ReturnOrderInfoParserBean {

    /**
     * id : 1
     * shipmentsOrderId : 1
     * returnDate : 1
     * accountName : 张三
     * price : 3000（订单价格）
     * state : 待确认(待发送、待确认、代生成、待提交、已驳回、已完成、无法取货、待入库、已作废、作废中、作废打回)
     * orderCreater : 张三
     * customerId : 123
     * orderType : 储证买断
     * reason : 不想要了
     * totalMount : 1 总量
     * totalReturnMount : 1 退货量
     * totalReturnPrice : 123 退货总价
     * totalCargoNo : 12 总标数
     * originalPrice : 2 原订单价格
     */

    private String id;
    /**
     * shipmentsOrderId is a long while id is a String, so the two cannot be compared without
     * converting one of them.
     */
    private long shipmentsOrderId;
    /**
     * Held as a plain long; turning it into a date is left to the caller, and it reads 0 if it was
     * never set.
     */
    private long returnDate;
    private String accountName;
    private double price;
    /**
     * state and orderType are free text, so any branching on them has to match the exact strings
     * the server sends.
     */
    private String state;
    private String orderCreater;
    private int customerId;
    private String orderType;
    private String reason;
    /**
     * The count fields are ints that default to 0 when never set, so a 0 cannot tell an empty
     * order from a missing value.
     */
    private int totalMount;
    private int totalReturnMount;
    private double totalReturnPrice;
    private int totalCargoNo;
    /**
     * originalPrice and price are separate doubles; nothing here keeps them equal or derives one
     * from the other.
     */
    private double originalPrice;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getShipmentsOrderId() {
        return shipmentsOrderId;
    }

    public void setShipmentsOrderId(long shipmentsOrderId) {
        this.shipmentsOrderId = shipmentsOrderId;
    }

    public long getReturnDate() {
        return returnDate;
    }

    public void setReturnDate(long returnDate) {
        this.returnDate = returnDate;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public int getCustomerId() {
        return customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public String getOrderCreater() {
        return orderCreater;
    }

    public void setOrderCreater(String orderCreater) {
        this.orderCreater = orderCreater;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public int getTotalMount() {
        return totalMount;
    }

    public void setTotalMount(int totalMount) {
        this.totalMount = totalMount;
    }

    public int getTotalReturnMount() {
        return totalReturnMount;
    }

    public void setTotalReturnMount(int totalReturnMount) {
        this.totalReturnMount = totalReturnMount;
    }

    public double getTotalReturnPrice() {
        return totalReturnPrice;
    }

    public void setTotalReturnPrice(double totalReturnPrice) {
        this.totalReturnPrice = totalReturnPrice;
    }

    public int getTotalCargoNo() {
        return totalCargoNo;
    }

    public void setTotalCargoNo(int totalCargoNo) {
        this.totalCargoNo = totalCargoNo;
    }

    public double getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(double originalPrice) {
        this.originalPrice = originalPrice;
    }

}

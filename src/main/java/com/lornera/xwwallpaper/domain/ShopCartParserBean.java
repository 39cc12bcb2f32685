/*
 * Holds one shopping-cart line: the cart row id, the cargo and version it refers to, quantity,
 * unit price and picture path, plus a check flag kept only on the client. Server fields come
 * through plain setters, and check starts false on every new object.
 */
package com.lornera.xwwallpaper.domain;

/**
 * @filename: ShopCartParserBean
 * @description: 购物车解析类。
 */

public class ShopCartParserBean {

    /**
     * id : 1
     * cargoId : 1
     * cargoNo : 商品标签1
     * categoryId : 1
     * categoryName : 我的标签1
     * amount : 2
     * price : 1000
     * picUrl : upload/cargo/1.jpg
     */

    private int id;
    /*购物车行id*/
    private int cargoId;
    /*货号id*/
    private String cargoNo;
    /*货号*/
    private String categoryId;
    /*版本id*/
    private String categoryName;
    /*版本名称*/
    private int amount;
    /*数量*/
    private double price;
    /*单价*/
    private String picUrl;
    /*图片相对路径*/
    private boolean check;
    /*是否勾选（仅客户端使用）*/

    public int getId() {
        // This id names the cart row, distinct from cargoId, which names the product.
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getCategoryId() {
        // A String here, as in MyProductParserBean, but an int in MyCargoBean.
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

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public double getPrice() {
        // Unit price only; the class stores no line total, so 2 items at 1000 give 2000 only once
        // a caller multiplies them.
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}

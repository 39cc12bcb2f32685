/*
 * Holds one product row used by ordering and quick search. Eight fields come from the server reply
 * shown in the sample; selected, lots, size and texture are filled on the client afterwards, so
 * they read false or null until that happens.
 */
package com.lornera.xwwallpaper.domain;

import java.util.List;

/**
 * @filename: MyProductParserBean
 * @description: 我的产品（下单、快速搜索）解析类。
 */

public class MyProductParserBean {

    /**
     * cargoId : 1
     * cargoNo : 商品标签1
     * categoryId : 1
     * categoryName : 我的标签1
     * description : 版本描述
     * price : 1000
     * stock : 10
     * primaryUomCode : 卷
     */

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
    /*价格*/
    private String stock;
    /*库存*/
    private String primaryUomCode;
    /*单位*/
    private boolean selected;
    /*是否展开批次（仅客户端使用）*/
    private List<LotAndDetaileParserBean.LotsBean> lots;
    /*批次（客户端从详情和批次接口取得）*/
    private String size;
    /*尺寸（客户端从详情和批次接口取得）*/
    private String texture;
    /*材质（客户端从详情和批次接口取得）*/

    public int getCargoId() {
        return cargoId;
    }

    public void setCargoId(int cargoId) {
        // cargoId is an int, while categoryId in this same class is a String.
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
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getStock() {
        // Stock is a String while price is a double, matching the lot rows where totalOnhand is
        // also text; compare stock as a number only after parsing it.
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getPrimaryUomCode() {
        return primaryUomCode;
    }

    public void setPrimaryUomCode(String primaryUomCode) {
        this.primaryUomCode = primaryUomCode;
    }

    public boolean isSelected() {
        // A primitive boolean, so every freshly built row reads false here until setSelected is
        // called.
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public List<LotAndDetaileParserBean.LotsBean> getLots() {
        return lots;
    }

    public void setLots(List<LotAndDetaileParserBean.LotsBean> lots) {
        // Reuses LotAndDetaileParserBean.LotsBean, so a lot list read from that reply can be
        // stored here without conversion.
        this.lots = lots;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        // The matching value in LotAndDetaileParserBean.CargoBean is held in a field named sized,
        // not size.
        this.size = size;
    }

    public String getTexture() {
        return texture;
    }

    public void setTexture(String texture) {
        this.texture = texture;
    }
}

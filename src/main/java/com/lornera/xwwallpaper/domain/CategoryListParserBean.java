/*
 * Flat product-center record that carries a version and a cargo item in one object: version
 * fields, cargo fields and a selection flag kept only on the client. The state field takes version
 * meanings or cargo meanings depending on which list the record came from. The cover and info
 * images are held as relative paths.
 */
package com.lornera.xwwallpaper.domain;

import java.util.List;

/**
 * @filename: CategoryListParserBean
 * @description: 产品中心版本及货号解析类。
 */

public class CategoryListParserBean {

    /**
     * categoryId : 1
     * categoryName : 我的标签1
     * description : 版本描述
     * texture : 无纺布
     * origin : 上海
     * coverUrl : upload/category/1.jpg
     * state : noapply
     * infoUrl : ["upload/info/1.jpg"]
     * cargoId : 1
     * cargoNo : 商品标签1
     * flowerTyle : 对花
     * flowerDistance : 53cm
     * styleCode : 欧式
     * sized : 0.53*10m
     * amount : 10
     * price : 1000
     * preferentialPrice : 900
     * uomCode : 卷
     */

    private String categoryId;
    /*版本id*/
    private String categoryName;
    /*版本名称*/
    private String description;
    /*版本描述*/
    private String texture;
    /*材质*/
    private String origin;
    /*产地*/
    private String coverUrl;
    /*封面相对路径*/
    private String state;
    /*版本：noapply、pending、done；货号：货号状态*/
    private List<String> infoUrl;
    /*展示图相对路径*/
    private int cargoId;
    /*货号id*/
    private String cargoNo;
    /*货号*/
    private String flowerTyle;
    /*对花类型*/
    private String flowerDistance;
    /*对花尺寸*/
    private String styleCode;
    /*风格*/
    private String sized;
    /*规格*/
    private int amount;
    /*库存*/
    private double price;
    /*价格*/
    private String preferentialPrice;
    /*优惠价*/
    private String uomCode;
    /*单位*/
    private boolean selected;
    /*是否选中（仅客户端使用）*/

    public String getCategoryId() {
        // categoryId is a String here but an int in HomeProductParserBean, so matching ids across
        // the two needs a conversion.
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

    public String getTexture() {
        return texture;
    }

    public void setTexture(String texture) {
        this.texture = texture;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getCoverUrl() {
        // The cover is a relative path, like the update package path that UpdateManager turns into
        // a full address with Utility.getNetImgPath.
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public List<String> getInfoUrl() {
        // infoUrl is null when the reply has no such key. Each entry is a relative path, like
        // coverUrl.
        return infoUrl;
    }

    public void setInfoUrl(List<String> infoUrl) {
        this.infoUrl = infoUrl;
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

    public String getFlowerTyle() {
        return flowerTyle;
    }

    public void setFlowerTyle(String flowerTyle) {
        this.flowerTyle = flowerTyle;
    }

    public String getFlowerDistance() {
        return flowerDistance;
    }

    public void setFlowerDistance(String flowerDistance) {
        this.flowerDistance = flowerDistance;
    }

    public String getStyleCode() {
        return styleCode;
    }

    public void setStyleCode(String styleCode) {
        this.styleCode = styleCode;
    }

    public String getSized() {
        return sized;
    }

    public void setSized(String sized) {
        this.sized = sized;
    }

    public int getAmount() {
        // amount is an int here but a String in AddOrderBean.OrdersBean, so building an order line
        // from this record converts it.
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public double getPrice() {
        // price is a double while preferentialPrice is a String, so comparing them, e.g. 1000
        // against 900, needs parsing first.
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getPreferentialPrice() {
        return preferentialPrice;
    }

    public void setPreferentialPrice(String preferentialPrice) {
        this.preferentialPrice = preferentialPrice;
    }

    public String getUomCode() {
        return uomCode;
    }

    public void setUomCode(String uomCode) {
        this.uomCode = uomCode;
    }

    public boolean isSelected() {
        // The sample reply has no selected key, so the flag starts false and changes only through
        // setSelected.
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

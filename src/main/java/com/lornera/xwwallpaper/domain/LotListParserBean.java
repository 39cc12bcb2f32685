/*
 * Holds one lot record from a parsed response: the item id and number, unit, description, lot
 * number, stock on hand, price, and a stock location code with its description. It is a flat
 * holder with no logic, and each getter returns what the matching setter last stored.
 */
package com.lornera.xwwallpaper.domain;

/**
 * @filename: LotListParserBean
 * @description: 指定商品的批次解析类。
 */

public class LotListParserBean {

    /**
     * cargoId : 1
     * cargoNo : 商品货号
     * primaryUomCode : 个
     * description : 全金
     * lotNumber : 180906
     * totalOnhand : 10.2
     * price : 678500
     * subinventoryCode : 001
     * subinventoryDesc : 上海现货仓
     */

    private int cargoId;
    private String cargoNo;
    private String primaryUomCode;
    private String description;
    private String lotNumber;
    /**
     * Held as a String even though the sample value 10.2 is numeric, so callers must parse it
     * before arithmetic and handle a null or non-numeric value themselves.
     */
    private String totalOnhand;
    /**
     * A double. Nothing here multiplies it by totalOnhand or derives any total from it.
     */
    private double price;
    /**
     * Kept as a String, so a code such as 001 keeps its leading zeros and is compared as text.
     */
    private String subinventoryCode;
    private String subinventoryDesc;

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

    public String getPrimaryUomCode() {
        return primaryUomCode;
    }

    public void setPrimaryUomCode(String primaryUomCode) {
        this.primaryUomCode = primaryUomCode;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLotNumber() {
        return lotNumber;
    }

    public void setLotNumber(String lotNumber) {
        this.lotNumber = lotNumber;
    }

    public String getTotalOnhand() {
        return totalOnhand;
    }

    public void setTotalOnhand(String totalOnhand) {
        this.totalOnhand = totalOnhand;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getSubinventoryCode() {
        return subinventoryCode;
    }

    public void setSubinventoryCode(String subinventoryCode) {
        this.subinventoryCode = subinventoryCode;
    }

    public String getSubinventoryDesc() {
        return subinventoryDesc;
    }

    public void setSubinventoryDesc(String subinventoryDesc) {
        this.subinventoryDesc = subinventoryDesc;
    }
}

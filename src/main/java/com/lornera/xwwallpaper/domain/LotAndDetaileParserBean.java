/*
 * Holds the parsed reply of the cargo detail and lot lookup: one CargoBean with size and material,
 * and a list of LotsBean rows giving lot number, warehouse, stock on hand and price.
 * MyProductParserBean reuses LotsBean for its own lot list, so changing this nested class changes
 * both.
 */
package com.lornera.xwwallpaper.domain;

import java.util.List;

/**
 * @filename: LotAndDetaileParserBean
 * @description: 货号详情及批次解析类。
 */

public class LotAndDetaileParserBean {

    /**
     * cargo : {"sized":"0.53*10m","texture":"无纺布"}
     * lots : [{"lotNumber":"180906","subinventoryDesc":"上海现货仓","totalOnhand":"10.2","price":678500}]
     */

    private CargoBean cargo;
    /*货号详情*/
    private List<LotsBean> lots;
    /*批次*/

    public CargoBean getCargo() {
        return cargo;
    }

    public void setCargo(CargoBean cargo) {
        this.cargo = cargo;
    }

    public List<LotsBean> getLots() {
        // Returns the stored list itself, so changes made through it are seen by every holder of
        // this bean; it is null until setLots is called.
        return lots;
    }

    public void setLots(List<LotsBean> lots) {
        this.lots = lots;
    }

    /**
     * 货号详情。
     */
    public static class CargoBean {

        /**
         * sized : 0.53*10m
         * texture : 无纺布
         */

        private String sized;
        /*规格*/
        private String texture;
        /*材质*/

        public String getSized() {
            // The key and field are named sized here, while MyProductParserBean holds the matching
            // value in a field named size, so the two cannot be matched by name alone.
            return sized;
        }

        public void setSized(String sized) {
            this.sized = sized;
        }

        public String getTexture() {
            return texture;
        }

        public void setTexture(String texture) {
            this.texture = texture;
        }
    }

    /**
     * 批次。
     */
    public static class LotsBean {

        /**
         * lotNumber : 180906
         * subinventoryDesc : 上海现货仓
         * totalOnhand : 10.2
         * price : 678500
         */

        private String lotNumber;
        /*批次号*/
        private String subinventoryDesc;
        /*仓库*/
        private String totalOnhand;
        /*库存*/
        private double price;
        /*价格*/

        public String getLotNumber() {
            return lotNumber;
        }

        public void setLotNumber(String lotNumber) {
            this.lotNumber = lotNumber;
        }

        public String getSubinventoryDesc() {
            return subinventoryDesc;
        }

        public void setSubinventoryDesc(String subinventoryDesc) {
            this.subinventoryDesc = subinventoryDesc;
        }

        public String getTotalOnhand() {
            // Stock stays a String, unlike price, so arithmetic needs a parse first:
            // Double.parseDouble("10.2") gives 10.2, and non-numeric text throws
            // NumberFormatException.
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
    }
}

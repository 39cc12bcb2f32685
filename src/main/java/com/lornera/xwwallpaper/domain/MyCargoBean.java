/*
 * Carries the request body for applying a version: a version id and name together with the list of
 * cargo entries belonging to it, each entry a cargo id and a cargo number.
 */
package com.lornera.xwwallpaper.domain;

import java.util.List;

/**
 * @filename: MyCargoBean
 * @description: 申请版本请求参数类。
 */

public class MyCargoBean {

    /**
     * categoryId : 1
     * categoryName : 我的标签1
     * cargos : [{"cargoId":1,"cargoNo":"商品标签1"}]
     */

    private int categoryId;
    /*版本id*/
    private String categoryName;
    /*版本名称*/
    private List<CargosBean> cargos;
    /*版本下的全部货号*/

    public int getCategoryId() {
        // An int here, while MyProductParserBean and ShopCartParserBean keep categoryId as a
        // String, so copying across needs Integer.parseInt, which throws NumberFormatException on
        // non-digit text.
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public List<CargosBean> getCargos() {
        return cargos;
    }

    public void setCargos(List<CargosBean> cargos) {
        // Stores the caller's list reference as is, so later edits to that list change this bean's
        // contents.
        this.cargos = cargos;
    }

    /**
     * 货号（由 api/product/allcargo 解析后原样提交）。
     */
    public static class CargosBean {

        /**
         * cargoId : 1
         * cargoNo : 商品标签1
         */

        private int cargoId;
        /*货号id*/
        private String cargoNo;
        /*货号*/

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
    }
}

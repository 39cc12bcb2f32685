/*
 * Request body for deleting cart rows: a list of cart row ids sent as one array, such as [1,2].
 */
package com.lornera.xwwallpaper.domain;

import java.util.List;

/**
 * @filename: CargoIdParserBean
 * @description: 删除购物车请求参数类。
 */

public class CargoIdParserBean {

    /**
     * cartIds : [1,2]
     */

    private List<Integer> cartIds;
    /*购物车行id*/

    public List<Integer> getCartIds() {
        return cartIds;
    }

    public void setCartIds(List<Integer> cartIds) {
        this.cartIds = cartIds;
    }
}

/*
 * Extends a return line with an int position pointing at the matching order item; position reads 0
 * until set.
 */
package com.lornera.xwwallpaper.domain;

/**
 * @filename: TempReturnListBean
 * @description: 退单选择的临时退货行（仅客户端使用），在退货行的基础上记录对应订单行的位置。
 */

public class TempReturnListBean extends BackOrderRightBean.ReturnListBean {

    private int position;
    /*对应订单商品列表中的位置*/

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}

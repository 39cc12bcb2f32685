/*
 * Holds one permission option shown on the client: a name, a bit value and a selected flag.
 */
package com.lornera.xwwallpaper.domain;

/**
 * @filename: PermissionBean
 * @description: 权限配置项（仅客户端使用）。
 */

public class PermissionBean {

    /**
     * name : 查看价格
     * no : 32768
     * select : false
     */

    private String name;
    /*权限名称*/
    private int no;
    /*权限位*/
    private boolean select;
    /*是否选中*/

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNo() {
        // The sample 32768 equals 1 << 15, a single set bit.
        return no;
    }

    public void setNo(int no) {
        this.no = no;
    }

    public boolean isSelect() {
        // false until setSelect is called.
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}

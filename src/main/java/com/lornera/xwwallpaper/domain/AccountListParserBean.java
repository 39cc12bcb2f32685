/*
 * One row of the sub-account list as parsed from the server: identity, contact and status strings
 * plus an int of permission bits.
 */
package com.lornera.xwwallpaper.domain;

/**
 * @filename: AccountListParserBean
 * @description: 子账号列表解析类。
 */

public class AccountListParserBean {

    /**
     * id : 2
     * accountName : zhangsan01
     * realName : 张三
     * phone : 13800000000
     * state : normal
     * accountLimit : 32768
     */

    private String id;
    /*账号id*/
    private String accountName;
    /*账号名*/
    private String realName;
    /*姓名*/
    private String phone;
    /*手机*/
    private String state;
    /*状态（normal、disabled）*/
    private int accountLimit;
    /*权限位*/

    public String getId() {
        // The id stays a String even though the sample value is numeric, so ids are compared as
        // text.
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getState() {
        // state is free text. Nothing here rejects values other than the two the field comment
        // lists.
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public int getAccountLimit() {
        // The value is a bit set, so a single permission is tested with a mask, not by comparing
        // the whole number.
        return accountLimit;
    }

    public void setAccountLimit(int accountLimit) {
        this.accountLimit = accountLimit;
    }
}

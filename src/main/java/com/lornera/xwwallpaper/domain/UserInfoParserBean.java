/*
 * Holds the logged-in account's details as plain getter and setter pairs with no checks, so each
 * getter returns exactly what was last set. The String fields read as null until set, while
 * customerId and accountLimit are primitive longs and read as 0. Each field's Chinese note sits on
 * the line below that field.
 */
package com.lornera.xwwallpaper.domain;

/**
 * @filename: UserInfoParserBean
 * @description: 当前登录账号信息解析类。
 */

public class UserInfoParserBean {

    /**
     * id : 1
     * accountName : zhangsan
     * accountType : master
     * customerId : 123
     * customerName : 上海某某装饰有限公司
     * accountLimit : 45056
     */

    private String id;
    /*账号id*/
    private String accountName;
    /*账号名*/
    private String accountType;
    /*账号类型（master：主账号）*/
    private long customerId;
    /*客户id*/
    private String customerName;
    /*客户名称*/
    private long accountLimit;
    /*权限位（32768：查看价格，8192：申请版本，4096：新增订单）*/

    public String getId() {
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

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public long getCustomerId() {
        return customerId;
    }

    public void setCustomerId(long customerId) {
        this.customerId = customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public long getAccountLimit() {
        return accountLimit;
    }

    /**
     * The value is stored as given; nothing here masks it against the permission bits listed in
     * the field note.
     */
    public void setAccountLimit(long accountLimit) {
        this.accountLimit = accountLimit;
    }
}

/*
 * Entry in the delivery address list. It inherits the id and contact fields from the default
 * address type and adds the customer id and a default flag.
 */
package com.lornera.xwwallpaper.domain;

import com.google.gson.annotations.SerializedName;

/**
 * @filename: AdressListParserBean
 * @description: 收货地址列表解析类：默认收货地址的字段，加上客户id和是否默认。
 */

public class AdressListParserBean extends AdressDefaultParserBean {

    /**
     * id : 1
     * customerId : 123
     * contractPerson : 张三
     * contractPhone : 13800000000
     * contractAddress : 上海市某某路1号
     * default : true
     */

    private long customerId;
    /*客户id*/
    @SerializedName("default")
    private boolean defaultX;
    /*是否默认地址*/

    public long getCustomerId() {
        return customerId;
    }

    public void setCustomerId(long customerId) {
        this.customerId = customerId;
    }

    public boolean isDefaultX() {
        // The JSON key default is a Java keyword, so the field is named defaultX and mapped back
        // through the SerializedName annotation. Changing that annotation value stops the flag
        // from being read.
        return defaultX;
    }

    public void setDefaultX(boolean defaultX) {
        this.defaultX = defaultX;
    }
}

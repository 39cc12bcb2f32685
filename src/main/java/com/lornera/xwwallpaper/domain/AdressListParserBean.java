package com.lornera.xwwallpaper.domain;

import com.google.gson.annotations.SerializedName;

/**
 * @filename: AdressListParserBean
 * @description: 收货地址列表解析类。
 */

public class AdressListParserBean {

    /**
     * id : 1
     * customerId : 123
     * contractPerson : 张三
     * contractPhone : 13800000000
     * contractAddress : 上海市某某路1号
     * default : true
     */

    private int id;
    /*地址id*/
    private long customerId;
    /*客户id*/
    private String contractPerson;
    /*联系人*/
    private String contractPhone;
    /*联系电话*/
    private String contractAddress;
    /*收货地址*/
    @SerializedName("default")
    private boolean defaultX;
    /*是否默认地址*/

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getCustomerId() {
        return customerId;
    }

    public void setCustomerId(long customerId) {
        this.customerId = customerId;
    }

    public String getContractPerson() {
        return contractPerson;
    }

    public void setContractPerson(String contractPerson) {
        this.contractPerson = contractPerson;
    }

    public String getContractPhone() {
        return contractPhone;
    }

    public void setContractPhone(String contractPhone) {
        this.contractPhone = contractPhone;
    }

    public String getContractAddress() {
        return contractAddress;
    }

    public void setContractAddress(String contractAddress) {
        this.contractAddress = contractAddress;
    }

    public boolean isDefaultX() {
        return defaultX;
    }

    public void setDefaultX(boolean defaultX) {
        this.defaultX = defaultX;
    }
}

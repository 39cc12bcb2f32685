/*
 * Default delivery address as returned by the server: an int id plus contact person, phone and
 * address text. AdressListParserBean extends this class, so both responses share these four
 * fields.
 */
package com.lornera.xwwallpaper.domain;

/**
 * @filename: AdressDefaultParserBean
 * @description: 默认收货地址解析类。
 */

public class AdressDefaultParserBean {

    /**
     * id : 1
     * contractPerson : 张三
     * contractPhone : 13800000000
     * contractAddress : 上海市某某路1号
     */

    private int id;
    /*地址id*/
    private String contractPerson;
    /*联系人*/
    private String contractPhone;
    /*联系电话*/
    private String contractAddress;
    /*收货地址*/

    public int getId() {
        // id is a primitive int, so a reply without it leaves the Java default 0 rather than null.
        return id;
    }

    public void setId(int id) {
        this.id = id;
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
}

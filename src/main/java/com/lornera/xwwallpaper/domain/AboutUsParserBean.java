/*
 * Plain holder for the about-us page: an introduction text plus separate contact fields. Each
 * field is a String read and written through a matching getter and setter with no checks. A key
 * missing from the reply leaves its field null, because nothing sets a default.
 */
package com.lornera.xwwallpaper.domain;

/**
 * @filename: AboutUsParserBean
 * @description: 关于我们解析类。
 */

public class AboutUsParserBean {

    /**
     * content : 公司简介
     * tel1 : 021-12345678
     * tel2 : 021-87654321
     * projectHotLine : 400-123-4567
     * complainHotLine : 400-765-4321
     * fax : 021-12345679
     * email : service@example.com
     * address : 上海市某某路1号
     */

    private String content;
    /*简介*/
    private String tel1;
    /*电话1*/
    private String tel2;
    /*电话2*/
    private String projectHotLine;
    /*工程热线*/
    private String complainHotLine;
    /*投诉热线*/
    private String fax;
    /*传真*/
    private String email;
    /*邮箱*/
    private String address;
    /*地址*/

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTel1() {
        // tel1 and tel2 are separate keys, and neither one stands in for the other when it is null
        // or empty.
        return tel1;
    }

    public void setTel1(String tel1) {
        this.tel1 = tel1;
    }

    public String getTel2() {
        return tel2;
    }

    public void setTel2(String tel2) {
        this.tel2 = tel2;
    }

    public String getProjectHotLine() {
        return projectHotLine;
    }

    public void setProjectHotLine(String projectHotLine) {
        this.projectHotLine = projectHotLine;
    }

    public String getComplainHotLine() {
        // The complaint line is kept apart from the project line and from both phone numbers, so
        // each shows under its own label.
        return complainHotLine;
    }

    public void setComplainHotLine(String complainHotLine) {
        this.complainHotLine = complainHotLine;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}

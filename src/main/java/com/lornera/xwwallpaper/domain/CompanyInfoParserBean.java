/*
 * Company account profile as parsed from the server: registration, contact and banking strings
 * plus two money fields, balance and credit limit. All fields are plain values with getters and
 * setters and no validation. Strings missing from the reply stay null, while the two doubles fall
 * back to 0.
 */
package com.lornera.xwwallpaper.domain;

/**
 * @filename: CompanyInfoParserBean
 * @description: 企业信息解析类。
 */

public class CompanyInfoParserBean {

    /**
     * serialNo : C0001
     * companyName : 上海某某装饰有限公司
     * businessLicense : 91310000000000000X
     * address : 上海市某某路1号
     * linkman : 张三
     * telephone : 021-12345678
     * phone : 13800000000
     * email : zhangsan@example.com
     * salesrepName : 李四
     * legalPerson : 王五
     * taxCode : 91310000000000000X
     * bank : 中国银行上海分行
     * staffAccountName : 6216000000000000000
     * paymentType : 月结
     * balance : 10000
     * creditLimit : 50000
     */

    private String serialNo;
    /*编号*/
    private String companyName;
    /*企业名称*/
    private String businessLicense;
    /*营业执照*/
    private String address;
    /*送货地址*/
    private String linkman;
    /*企业联系人*/
    private String telephone;
    /*固定电话*/
    private String phone;
    /*手机*/
    private String email;
    /*邮箱*/
    private String salesrepName;
    /*所属专销*/
    private String legalPerson;
    /*法定代表人*/
    private String taxCode;
    /*税号*/
    private String bank;
    /*开户行*/
    private String staffAccountName;
    /*银行账号*/
    private String paymentType;
    /*结算方式*/
    private double balance;
    /*企业余额*/
    private double creditLimit;
    /*信用额度*/

    public String getSerialNo() {
        // serialNo, businessLicense and taxCode are all Strings, so leading zeros and trailing
        // letters such as the X in the sample survive parsing.
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getBusinessLicense() {
        return businessLicense;
    }

    public void setBusinessLicense(String businessLicense) {
        this.businessLicense = businessLicense;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLinkman() {
        return linkman;
    }

    public void setLinkman(String linkman) {
        this.linkman = linkman;
    }

    public String getTelephone() {
        // telephone and phone are separate keys, so one being empty does not fill in the other.
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSalesrepName() {
        return salesrepName;
    }

    public void setSalesrepName(String salesrepName) {
        this.salesrepName = salesrepName;
    }

    public String getLegalPerson() {
        return legalPerson;
    }

    public void setLegalPerson(String legalPerson) {
        this.legalPerson = legalPerson;
    }

    public String getTaxCode() {
        return taxCode;
    }

    public void setTaxCode(String taxCode) {
        this.taxCode = taxCode;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getStaffAccountName() {
        // The account number is kept as text, not as a number, so a long digit string is not
        // rounded the way a double would round it.
        return staffAccountName;
    }

    public void setStaffAccountName(String staffAccountName) {
        this.staffAccountName = staffAccountName;
    }

    public String getPaymentType() {
        // paymentType is free text from the server, not an enum, and nothing here checks its
        // value.
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public double getBalance() {
        // balance and creditLimit are primitive doubles, so a missing key reads as 0 rather than
        // absent; for example, a reply with no credit entry shows a limit of 0.
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public double getCreditLimit() {
        return creditLimit;
    }

    public void setCreditLimit(double creditLimit) {
        this.creditLimit = creditLimit;
    }
}

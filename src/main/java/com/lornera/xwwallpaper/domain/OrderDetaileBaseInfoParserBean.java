/*
 * Holds the basic information of one order detail: identity, time, state, counts and total price
 * at the top level, plus a nested delivery address and a nested customer. Top-level values use
 * plain getters and setters, while address and account are separate objects that stay null until
 * set. The class carries two account names, one for the ordering login at the top level and one
 * for the customer company inside AccountBean.
 */
package com.lornera.xwwallpaper.domain;

/**
 * @filename: OrderDetaileBaseInfoParserBean
 * @description: 订单基本信息解析类。
 */

public class OrderDetaileBaseInfoParserBean {

    /**
     * id : 1
     * createTime : 1536200000000
     * accountName : zhangsan
     * state : pending
     * totalNo : 2
     * totalAmount : 5
     * totalPrice : 3000
     * returnCount : 0
     * rebateCount : 0
     * orderRequire : 尽快发货
     * address : {"contractAddress":"上海市某某路1号","contractPerson":"张三","contractPhone":"13800000000"}
     * account : {"customerId":123,"accountName":"上海某某装饰有限公司"}
     */

    private String id;
    /*订单id*/
    private long createTime;
    /*下单时间（毫秒）*/
    private String accountName;
    /*下单账号*/
    private String state;
    /*订单状态（pending、completed、refused、closed）*/
    private int totalNo;
    /*货号数*/
    private int totalAmount;
    /*商品总数*/
    private double totalPrice;
    /*订单总价*/
    private int returnCount;
    /*退单数*/
    private int rebateCount;
    /*返利数*/
    private String orderRequire;
    /*订单备注*/
    private AddressBean address;
    /*收货地址*/
    private AccountBean account;
    /*客户*/

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getCreateTime() {
        // Milliseconds; dividing by 1000 gives seconds, e.g. 1536200000000 becomes 1536200000.
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getAccountName() {
        // The login that placed the order; the customer's own name lives in
        // AccountBean.accountName, so the two getters can return different text for the same
        // order.
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getState() {
        // Raw text with no check against the listed states, so comparisons need equals rather than
        // ==, and any unexpected value passes through unchanged.
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public int getTotalNo() {
        // totalNo counts distinct cargo numbers while totalAmount counts items; in the sample 2
        // cargo numbers make up 5 items.
        return totalNo;
    }

    public void setTotalNo(int totalNo) {
        this.totalNo = totalNo;
    }

    public int getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(int totalAmount) {
        this.totalAmount = totalAmount;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public int getReturnCount() {
        // returnCount and rebateCount are ints that read 0 when unset, the same as a real count of
        // zero.
        return returnCount;
    }

    public void setReturnCount(int returnCount) {
        this.returnCount = returnCount;
    }

    public int getRebateCount() {
        return rebateCount;
    }

    public void setRebateCount(int rebateCount) {
        this.rebateCount = rebateCount;
    }

    public String getOrderRequire() {
        return orderRequire;
    }

    public void setOrderRequire(String orderRequire) {
        this.orderRequire = orderRequire;
    }

    public AddressBean getAddress() {
        // Returns the nested object itself; it is null until setAddress is called, so reading
        // contractPhone through it needs a null check first.
        return address;
    }

    public void setAddress(AddressBean address) {
        this.address = address;
    }

    public AccountBean getAccount() {
        return account;
    }

    public void setAccount(AccountBean account) {
        this.account = account;
    }

    /**
     * 收货地址。
     */
    public static class AddressBean {

        /**
         * contractAddress : 上海市某某路1号
         * contractPerson : 张三
         * contractPhone : 13800000000
         */

        private String contractAddress;
        /*收货地址*/
        private String contractPerson;
        /*收货人*/
        private String contractPhone;
        /*联系电话*/

        public String getContractAddress() {
            return contractAddress;
        }

        public void setContractAddress(String contractAddress) {
            this.contractAddress = contractAddress;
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
    }

    /**
     * 客户。
     */
    public static class AccountBean {

        /**
         * customerId : 123
         * accountName : 上海某某装饰有限公司
         */

        private long customerId;
        /*客户编号*/
        private String accountName;
        /*客户名称*/

        public long getCustomerId() {
            // customerId is a long here while the order id in the outer class is a String.
            return customerId;
        }

        public void setCustomerId(long customerId) {
            this.customerId = customerId;
        }

        public String getAccountName() {
            return accountName;
        }

        public void setAccountName(String accountName) {
            this.accountName = accountName;
        }
    }
}

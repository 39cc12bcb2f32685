/*
 * Holds the data for one payment request: server-generated order number, subject, body and amount,
 * all kept as Strings with plain getters and setters.
 */
package com.lornera.xwwallpaper.domain;

/**
 * @filename: PayParserBean
 * @description: 支付宝支付数据解析类。
 */

public class PayParserBean {

    /**
     * orderNo : PAY1001
     * subject : 测试的商品
     * body : 该测试商品的详细描述
     * price : 0.01
     */

    private String orderNo;
    /*服务器生成的支付单号*/
    private String subject;
    /*商品名称*/
    private String body;
    /*商品描述*/
    private String price;
    /*支付金额（用户输入的文本）*/

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getPrice() {
        // Kept as text, so "0.01" stays exactly as typed; new BigDecimal("0.01") keeps it exact,
        // whereas a double would not.
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}

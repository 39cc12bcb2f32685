/*
 * Holds one entry of an order's event history: id, event type, text, operation time in
 * milliseconds and a shipment record. The nested StackOutBean holds waybill, carrier code, carrier
 * name and dispatch date, and stays null until set.
 */
package com.lornera.xwwallpaper.domain;

/**
 * @filename: OrderEventParserBean
 * @description: 订单事件解析类。
 */

public class OrderEventParserBean {

    /**
     * id : 1
     * eventType : audit
     * eventContent : 订单已审核
     * operatorDate : 1536200000000
     * stackOut : {"waybill":"123456789","expressType":"sf","shipMethodName":"顺丰速运","confirmDate":"2018-09-06"}
     */

    private String id;
    /*事件id*/
    private String eventType;
    /*事件类型（newadd、returns、rebate、audit、logistics）*/
    private String eventContent;
    /*事件内容*/
    private long operatorDate;
    /*操作时间（毫秒）*/
    private StackOutBean stackOut;
    /*发货信息*/

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEventType() {
        // Plain text with no check against the listed types, so comparisons need equals and
        // unknown types pass through unchanged.
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getEventContent() {
        return eventContent;
    }

    public void setEventContent(String eventContent) {
        this.eventContent = eventContent;
    }

    public long getOperatorDate() {
        return operatorDate;
    }

    public void setOperatorDate(long operatorDate) {
        this.operatorDate = operatorDate;
    }

    public StackOutBean getStackOut() {
        // Null until setStackOut is called; the sample attaches it even to an audit event, so its
        // presence is not tied to eventType in this class.
        return stackOut;
    }

    public void setStackOut(StackOutBean stackOut) {
        this.stackOut = stackOut;
    }

    /**
     * 发货信息。
     */
    public static class StackOutBean {

        /**
         * waybill : 123456789
         * expressType : sf
         * shipMethodName : 顺丰速运
         * confirmDate : 2018-09-06
         */

        private String waybill;
        /*物流单号*/
        private String expressType;
        /*快递类型*/
        private String shipMethodName;
        /*物流公司*/
        private String confirmDate;
        /*发货日期*/

        public String getWaybill() {
            return waybill;
        }

        public void setWaybill(String waybill) {
            this.waybill = waybill;
        }

        public String getExpressType() {
            // A short carrier code, while shipMethodName holds the display name.
            return expressType;
        }

        public void setExpressType(String expressType) {
            this.expressType = expressType;
        }

        public String getShipMethodName() {
            return shipMethodName;
        }

        public void setShipMethodName(String shipMethodName) {
            this.shipMethodName = shipMethodName;
        }

        public String getConfirmDate() {
            // A date string, not milliseconds like operatorDate, so the two need converting to one
            // form before comparing.
            return confirmDate;
        }

        public void setConfirmDate(String confirmDate) {
            this.confirmDate = confirmDate;
        }
    }
}

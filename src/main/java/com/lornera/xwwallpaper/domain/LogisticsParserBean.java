/*
 * Holds a parsed logistics track: one list of entries, each pairing a time string with a status
 * text, filled through the setters and read back through the getters. Field names mirror the keys
 * of the sample JSON in the comments.
 */
package com.lornera.xwwallpaper.domain;

import java.util.List;

/**
 * @filename: LogisticsParserBean
 * @description: 物流详情解析类。
 */

public class LogisticsParserBean {

    /**
     * logisticsDetailList : [{"time":"2018-09-06 10:00:00","status":"已揽件"}]
     */

    private List<LogisticsDetailListBean> logisticsDetailList;
    /*物流轨迹*/

    public List<LogisticsDetailListBean> getLogisticsDetailList() {
        return logisticsDetailList;
    }

    public void setLogisticsDetailList(List<LogisticsDetailListBean> logisticsDetailList) {
        this.logisticsDetailList = logisticsDetailList;
    }

    /**
     * 物流轨迹。
     */
    public static class LogisticsDetailListBean {

        /**
         * time : 2018-09-06 10:00:00
         * status : 已揽件
         */

        private String time;
        /*时间*/
        private String status;
        /*状态*/

        public String getTime() {
            // Kept as formatted text rather than milliseconds as in the order beans, so sorting or
            // comparing entries needs parsing first.
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}

/*
 * Holds one scene-effect gallery: id, name, customer, picture count, version name, cover path,
 * creation time in milliseconds, review status and the list of pictures. SeceneEffectParserBean
 * extends this class without adding anything, so each field change here also changes how public
 * galleries are held.
 */
package com.lornera.xwwallpaper.domain;

import java.util.List;

/**
 * @filename: SceneEffectMyParserBean
 * @description: 我的场景效果图集解析类。
 */

public class SceneEffectMyParserBean {

    /**
     * id : 1
     * picName : 客厅
     * customerName : 上海某某装饰有限公司
     * picCount : 3
     * description : 版本名称
     * coverUrl : upload/localepic/1.jpg
     * createDate : 1536200000000
     * examineStatus : pass
     * pics : [{"url":"upload/localepic/1.jpg"}]
     */

    private int id;
    /*图集id*/
    private String picName;
    /*图集名称*/
    private String customerName;
    /*客户名称*/
    private int picCount;
    /*图片数*/
    private String description;
    /*版本名称*/
    private String coverUrl;
    /*封面相对路径*/
    private long createDate;
    /*创建时间（毫秒）*/
    private String examineStatus;
    /*审核状态（noapproved、nopass、pass）*/
    private List<PicsBean> pics;
    /*图片*/

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPicName() {
        return picName;
    }

    public void setPicName(String picName) {
        this.picName = picName;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public int getPicCount() {
        // Stored as sent and not derived from pics, so the two can differ, as in the sample where
        // a count of 3 sits beside a list of one picture.
        return picCount;
    }

    public void setPicCount(int picCount) {
        this.picCount = picCount;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCoverUrl() {
        // A relative path like the entries in pics, so it needs a server base before loading.
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public String getExamineStatus() {
        // Raw text with no check against the listed statuses; compare with equals, since == on
        // Strings compares references.
        return examineStatus;
    }

    public void setExamineStatus(String examineStatus) {
        this.examineStatus = examineStatus;
    }

    public List<PicsBean> getPics() {
        // Returns the stored list itself, null until set.
        return pics;
    }

    public void setPics(List<PicsBean> pics) {
        this.pics = pics;
    }

    /**
     * 图片。
     */
    public static class PicsBean {

        /**
         * url : upload/localepic/1.jpg
         */

        private String url;
        /*图片相对路径*/

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}

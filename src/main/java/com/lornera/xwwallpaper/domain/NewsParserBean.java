/*
 * Holds one news item as parsed: id, title, content, relative picture path, publish time in
 * milliseconds, read count and an online flag. Each field has a plain getter and setter with no
 * checks, so values are kept exactly as set.
 */
package com.lornera.xwwallpaper.domain;

/**
 * @filename: NewsParserBean
 * @description: 新闻解析类。
 */

public class NewsParserBean {

    /**
     * id : 1
     * title : 新品发布
     * content : 新闻内容
     * picUrl : upload/news/1.jpg
     * createDate : 1536200000000
     * readTimes : 10
     * online : true
     */

    private int id;
    /*新闻id*/
    private String title;
    /*标题*/
    private String content;
    /*内容*/
    private String picUrl;
    /*图片相对路径*/
    private long createDate;
    /*发布时间（毫秒）*/
    private int readTimes;
    /*阅读次数*/
    private boolean online;
    /*是否上线（上线的显示在轮播图）*/

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPicUrl() {
        // A relative path as in the sample, so it has to be joined to a server base before the
        // picture can be loaded.
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public int getReadTimes() {
        return readTimes;
    }

    public void setReadTimes(int readTimes) {
        this.readTimes = readTimes;
    }

    public boolean isOnline() {
        // A primitive boolean, so it reads false until set.
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }
}

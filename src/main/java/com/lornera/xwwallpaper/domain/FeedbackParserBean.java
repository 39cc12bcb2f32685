/*
 * One feedback entry: a type key, the question, the reply and the creation time.
 */
package com.lornera.xwwallpaper.domain;

/**
 * @filename: FeedbackParserBean
 * @description: 反馈列表解析类。
 */

public class FeedbackParserBean {

    /**
     * feedbackType : product
     * question : 问题内容
     * answer : 回复内容
     * createDate : 1536200000000
     */

    private String feedbackType;
    /*反馈类型（product、presales、aftersales、payment、other）*/
    private String question;
    /*问题*/
    private String answer;
    /*回复*/
    private long createDate;
    /*反馈时间（毫秒）*/

    public String getFeedbackType() {
        // The type is one of a fixed set of keys, not display text, so it is mapped to a label
        // before it is shown.
        return feedbackType;
    }

    public void setFeedbackType(String feedbackType) {
        this.feedbackType = feedbackType;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        // answer is null when the reply has no such key.
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public long getCreateDate() {
        // The value is in epoch milliseconds, so it goes straight into new Date(long) without
        // multiplying by 1000.
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }
}

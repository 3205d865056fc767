/*
 * Immutable record of one feedback entry: the constructor sets five strings and getters expose
 * only the feedback content, feedback time and reply content. FeedBackAdapter picks EmptyCard when
 * reply content is non-null, even if feedback content is also set.
 */
package com.evsanor.tcpmsg.helpandfeedback.bean;

import com.evsanor.cardbox.model.CardBaseBean;

/**
 * 意见反馈卡片Bean
 */
public class FeedBackBean extends CardBaseBean {
    private String feedback_content ;
    private String feedback_time ;
    private String reply_content ;
    private String reply_operator ;
    private String reply_time ;

    public String getFeedbackContent() {
        return feedback_content;
    }

    public String getFeedbackTime() {
        return feedback_time;
    }

    public String getReplyContent() {
        return reply_content;
    }

    /**
     * Any argument may be null; no field can change after construction.
     */
    public FeedBackBean(String feedback_content , String feedback_time , String reply_content , String reply_operator ,String reply_time) {
        this.feedback_content = feedback_content;
        this.feedback_time = feedback_time;
        this.reply_content = reply_content;
        this.reply_operator = reply_operator;
        this.reply_time = reply_time;
    }
}

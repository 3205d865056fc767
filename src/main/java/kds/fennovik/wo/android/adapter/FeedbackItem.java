/*
 * Immutable holder for one feedback exchange: the user's message and its time, plus the reply's
 * content, operator and time, all kept as strings. The chat adapter reads these getters to fill
 * one list row.
 */
package kds.fennovik.wo.android.adapter;

/**
 * 用户反馈信息列表功能的内容映射类。
 */
public class FeedbackItem {

	private String feedback_content;
	private String feedback_time;

	private String reply_content;
	private String reply_operator;
	private String reply_time;

	public FeedbackItem(String feedback_content, String feedback_time, String reply_content, String reply_operator, String reply_time) {
		this.feedback_content = feedback_content;
		this.feedback_time = feedback_time;

		this.reply_content = reply_content;
		this.reply_operator = reply_operator;
		this.reply_time = reply_time;
	}

	public String getFeedbackContent() {
		return feedback_content;
	}

	public String getFeedbackTime() {
		return feedback_time;
	}

	public String getReplyContent() {
		return reply_content;
	}

	public String getReplyTime() {
		return reply_time;
	}

}

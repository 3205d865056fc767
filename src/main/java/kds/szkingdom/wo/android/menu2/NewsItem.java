/*
 * Plain data holder for one real-time entry in the my-messages list.
 */
package kds.szkingdom.wo.android.menu2;

/**
 * 
 *         我的消息的实时信息
 * 
 */
public class NewsItem {
	public String title;
	public String time;
	public String newsId;// 用于判断是否已阅读
	public String funType;// 资讯类型
	public String readFlag;// 是否已阅读标记
}

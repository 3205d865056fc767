package com.fennovik.stocknews.protocol.info;

import java.io.Serializable;

/**
 * 专题下的一条资讯
 */
public class TopicNewsInfo implements Serializable {

	public String newsId;		// 资讯ID
	public String title;		// 标题
	public String digest;		// 摘要
	public String source;		// 来源
	public String timeShow;		// 显示用的时间
	public String imgsrc1;		// 图片
	public String newsType;		// 资讯类型
	public String topic;		// 专题
	public String sectionName;	// 所在栏目的名称
	public String readFlag;		// 已读 "true"

}

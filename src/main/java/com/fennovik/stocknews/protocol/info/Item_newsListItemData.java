package com.fennovik.stocknews.protocol.info;

import java.io.Serializable;

/**
 * 资讯列表的一条。字段名即应答和本地缓存（JSON）中的键。
 */
public class Item_newsListItemData implements Serializable {

	public String newsId;		// 资讯ID
	public String funType;		// 栏目
	public String title;		// 标题
	public String digest;		// 摘要
	public String source;		// 来源
	public String time;			// 发布时间
	public String timeShow;		// 显示用的时间
	public String imgsrc1;		// 图片
	public String imgsrc2;
	public String imgsrc3;
	public String layout;		// 版式 1~4
	public String important;	// 重要程度
	public String newsType;		// 资讯类型，2 为专题
	public String topic;		// 专题
	public String name;			// 相关股票名称
	public String code;			// 相关股票代码
	public String descrip;		// 说明（投资日历）
	public String readFlag;		// 已读 "true"

}

package com.fennovik.common.protocol.dl;

/**
 * 初始化下发的广告信息
 * 旧结构与 V3 结构字段相同，由 InitProtocolCoder 分别从 "advInfo" 和 "advInfoV3" 数组填充，
 * 各数组按下标一一对应，长度为 resp_advtCount。
 */
public class InitNewAdvInfo {

	public int resp_advtCount;					//广告数量
	public String[] resp_advtTitle;				//标题
	public String[] resp_advtPosition;			//位置：init_adv 启动页，home_adv 首页
	public int[] resp_advtType;					//类型
	public String[] resp_advtContent;			//内容
	public String[] resp_advtPicUrl;			//图片地址
	public String[] resp_advtLinked;			//链接
	public String[] resp_advtMemo;				//备注
	public String[] resp_advSrcTitleVisibility;	//是否显示原标题
	public String[] resp_advWebViewLoginFlag;	//打开网页时是否需要登录
	public String[] resp_starttime;				//开始时间
	public String[] resp_endtime;				//结束时间

}

package kds.szkingdom.wo.android.menu2;

/**
 * 我的界面列表菜单 项实体
 * 
 */
public class MenuItem2 {

	/**
	 * Public fields with no checks; page_item and page_num default to 0.
	 */
	public String title; //标题
	public String icon_url; //图标
	public String color; //颜色
	public String action; //行为
	public String enable_flag; //是否可用
	public int page_item; //功能组第几项
	public int page_num; //功能组第几页
	public String svg_content; //SVG内容


}

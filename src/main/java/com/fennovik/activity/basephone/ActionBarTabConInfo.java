package com.fennovik.activity.basephone;

/**
 * 标题栏切换标签的一项。
 */
public class ActionBarTabConInfo {
	/** 所属分组（底部栏）的功能键，如 KDS_HangQing。 */
	public String groupFunKey;
	/** 本标签的功能键，如 KDS_ZiXuan。 */
	public String funKey;
	/** 在分组里的序号。 */
	public int index;
	/** 标签上显示的名称。 */
	public String funName;
	/** 选中本标签时显示的页面（Fragment）类名。 */
	public String baseSherlockFragmentContent;
}

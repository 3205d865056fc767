/*
 * Checks user-entered group names and identifies the built-in group. checkNameValidity shows a
 * Toast and returns false on the first rule a name breaks, and isDefaultName matches a name
 * against the defaultName array.
 */
package kds.fennovik.android.phone.util;

import android.content.Context;
import android.widget.Toast;

public class GroupManager {

	public final static String GROUP_NAME_ALL = "全部";
	public final static String GROUP_NAME_MY_USERSTOCK = "我的自选";
	public final static String GROUP_NAME_MY_LIB = "我的持仓";

	/**
	 * Holds only GROUP_NAME_ALL, so isDefaultName is true for that one name.
	 */
	public  static final String[] defaultName = {GROUP_NAME_ALL}; // 默认分组

/**
 * 功能：检查分组名是否合法，不合法时提示
 *
 */
	public  static boolean checkNameValidity(Context context, String name) {
		//统计空格数
        int num = 0;
        // Counts Unicode space characters anywhere in the untrimmed name; a null name throws here.
        for (int i = 0; i < name.length(); i++) {
            if(Character.isSpaceChar(name.charAt(i))) {
                num++;
            }
        }

        // Six or more spaces rejects the name through the final return false, before any other
        // rule runs; "a b c d e f g" has six and is rejected.
        if(num >= 6) {
            Toast.makeText(context, "空格太多", Toast.LENGTH_SHORT).show();
        } else {
            String name1 = name.trim();
            // 检查是否没有输入任何信息
            if (name1 == null || name1.equals("")) {
                Toast.makeText(context, "请输入新分组名", Toast.LENGTH_SHORT).show();
                return false;
            }

            // The length limit applies to the trimmed text, so "  abcdefghijk  " (11 characters
            // after trimming) is rejected.
            if (null != name1 && name1.length() > 10) {
                Toast.makeText(context, "分组名过长", Toast.LENGTH_SHORT).show();
                return false;
            }

            // 检查是否是"全部"
            if (name1.equals(GROUP_NAME_ALL)) {
                Toast.makeText(context, "不允许新增该分组", Toast.LENGTH_SHORT).show();
                return false;
            }
            return true;
        }

		return false;
	}

	/**
	 * 判断是否为默认分组
	 * @param name
	 * @return
     */
	public  static boolean isDefaultName(String name){
		// Calls equals on the array entry, not on the argument, so a null name returns false.
		boolean result = false;
		for (int i = 0; i < defaultName.length; i++) {
			if(defaultName[i].equals(name)) {
				result = true;
				break;
			}
		}
		return result;
	}
}

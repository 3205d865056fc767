package kds.szkingdom.abs.android.keyboard;

import com.fennovik.stocksearch.keyboard.Kds_KeyBoardView;

/**
 * 标题栏（ActionBar.bundingKdsKeyboard）绑定到输入框的 KDS 股票键盘。
 */
public class KdsStockKeyboardUtil {

	/** 键盘视图：标题栏第一次绑定键盘时创建并记在这里；页面按它的高度给内容让出位置。 */
	public static Kds_KeyBoardView kdef;
}

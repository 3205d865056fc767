package kds.szkingdom.android.phone.util;

import com.fennovik.common.android.base.Res;

import custom.szkingdom2014.android.phone.R;

/**
 * Static lookups for quote-list columns. The init_* and get_*Fields methods read resource arrays,
 * while the *SortIndex arrays are fixed in code.
 */
public class hqQueryFiledsConfings 
{
	/**
	 * 三个大盘页面的 查询字段 
	 */
	public static final String[] init_dapan_titles() {
		return Res.getStringArray(R.array.hq_dapan_titles);
	}
	public static final int[] init_dapan_id() {
		return Res.getIngegerArray(R.array.hq_dapan_id);
	}
	
	/**
	 * 行情 查询字段 
	 */
	public static final String[] init_qhhq_titles() {
		return Res.getStringArray(R.array.hq_hqqh_titles);
	}
	//自选行情
	public static final int[] init_zx_qhhq_id() {
		return Res.getIngegerArray(R.array.hq_hqqh_id);
	}
	
	/**
	 * 指数 查询字段 
	 */
	public static final String[] init_hqzs_titles() {
		return Res.getStringArray(R.array.hq_hqzs_titles);
	}
	public static final int[] init_zx_hqzs_id() {
		return Res.getIngegerArray(R.array.hq_hqzs_id);
	}
	/**
	 * 指数字段 
	 */
	public static final int[] get_hqzs_PXTitleFields() {
		return Res.getIngegerArray(R.array.hq_hqzs_pxfields);
	}
	
	
	/**
	 * 港股 查询字段 
	 */
	public static final String[] init_hqgg_titles() {
		return Res.getStringArray(R.array.hq_hqgg_titles);
	}
	public static final int[] init_zx_hqgg_id() {
		return Res.getIngegerArray(R.array.hq_hqgg_id);
	}
	/**
	 * 港股 字段 
	 */
	public static final int[] get_hqgg_PXTitleFields() {
		// Reads hq_hqzs_pxfields, the same array get_hqzs_PXTitleFields reads, so both return
		// equal contents.
		return Res.getIngegerArray(R.array.hq_hqzs_pxfields);
	}
	
	/**
	 * 沪深京行情 查询字段 
	 */
	public static final String[] init_hqzs_all_titles() {
		return Res.getStringArray(R.array.hq_hqzs_all_titles);
	}
	/**
	 * 沪深京行情 查询ID
	 */
	public static final int[] init_hqzs_all_id() {
		return Res.getIngegerArray(R.array.hq_hqzs_all_id);
	}
	
	/**
	 * 沪深京行情 查询字段 
	 */
	public static final String[] init_hqzs_normal_titles() {
		// Reads the same array as init_hqzs_titles, so editing hq_hqzs_titles changes both.
		return Res.getStringArray(R.array.hq_hqzs_titles);
	}
	/**
	 * 港股分类 查询字段 
	 */
	public static final String[] init_ggfl_normal_titles() {
		return Res.getStringArray(R.array.hq_ggfl_titles);
	}
	/**
	 * 板块 查询字段 
	 */
	public static final String[] init_bhstock_normal_titles() {
		return Res.getStringArray(R.array.hq_bhstock_titles);
	}
	/**
	 * 沪深京行情 查询ID
	 */
	public static final int[] init_hqzs_normal_id() {
		// Reads the same array as init_zx_hqzs_id, so both return equal contents.
		return Res.getIngegerArray(R.array.hq_hqzs_id);
	}
	
	/**
	 * 个股扩群 查询字段 
	 */
	public static final String[] init_hq_GGQQ_titles() {
		return Res.getStringArray(R.array.hq_ggqq_titles);
	}
	/**
	 * Every sort table in this class begins with 0 and then 5. Only the entries after those two
	 * differ between lists.
	 */
	private static int[] hqGGQQSortIndex = {
		0, /*开群：股票代码*/
		5, /*群选：股票简称*/
		16,// 最新价
		8, //涨跌幅
		17, //涨跌额
		22, //最高价
		18, //今开
		23, //最低价
		6,//买盘价一 
		7,//卖盘价一
		15, //振幅
		3, //总量
		4,//涨跌方向
		2,
		
	};
	/**
	 * Returns the shared static array itself, so a caller that writes into it changes what every
	 * later caller gets. The same holds for every get*SortIndex method below.
	 */
	public static int[] getHQGGQQSortIndex() {
		return hqGGQQSortIndex;
	}
	public static final int[] init_hq_GGQQ_id() {
		return Res.getIngegerArray(R.array.hq_ggqq_id);
	}
	
	/**
	 * 香港二板 查询id
	 */
	public static final int[] init_hq_b2h_id() {
		return Res.getIngegerArray(R.array.hq_b2h_id);
	}
	
	/**
	 * 个股扩群
	 */
	public static final String[] init_hq_GGQQT_titles() {
		return Res.getStringArray(R.array.hq_ggqqt_titles);
	}
	/**
	 * Same entries as hqNormalSortIndex, except 8 and 16 trade places.
	 */
	private static int[] hqGGQQTSortIndex = {
		0, /*开群：股票代码*/
		5, /*群选：股票简称*/
		8,//涨跌幅
		16,//最新价
		2,//换手率
		6,//买盘一
		7,//卖盘一
		15,//振幅
		3,//总量
		4,//涨跌方向
		11,//量比
		10,//内外盘比
	};
	public static int[] getHQGGQQTSortIndex() {
		return hqGGQQTSortIndex;
	}
	public static final int[] init_hq_GGQQT_id() {
		return Res.getIngegerArray(R.array.hq_ggqqt_id);
	}
	/**
	 * 正常模式
	 */
	private static int[] hqNormalSortIndex = {
			0, /*开群：股票代码*/
			5, /*群选：股票简称*/
			16,//最新价
			8,//涨跌幅
			2,//换手率
			6,//买盘一
			7,//卖盘一
			15,//振幅
			3,//总量
			4,//涨跌方向
			11,//量比
			10 ,//内外盘比
	};
	public static int[] getHQNormalSortIndex() {
		return hqNormalSortIndex;
	}
	public static final String[] init_hqzs_zdf_titles() {
		return Res.getStringArray(R.array.hq_hushen_zdf_titles);
	}
	public static final int[] init_hqzs_zdf_id() {
		return Res.getIngegerArray(R.array.hq_hushen_zdf_titles_id);
	}
	/** 涨跌幅排序 */
	private static int[] hqZDFSortIndex = {
			0, /*开群：股票代码*/
			5, /*群选：股票简称*/
			16,//最新价
			8,//涨跌幅
			2,//换手率
			6,//买盘一
			7,//卖盘一
			15,//振幅
			3,//总量
			4,//涨跌方向
			11,//量比
			10,//内外盘比
			
			
	};
	/**
	 * Same entries in the same order as hqNormalSortIndex. It is a separate array, so an edit to
	 * one does not reach the other.
	 */
	public static int[] getHqZDFSortIndex() {
		return hqZDFSortIndex;
	}
	public static final String[] init_hqzs_hsl_titles() {
		return Res.getStringArray(R.array.hq_hushen_hsl_titles);
	}
	public static final int[] init_hqzs_hsl_id() {
		return Res.getIngegerArray(R.array.hq_hushen_hsl_titles_id);
	}
	
	/** 换手率排序 */
	private static int[] hqHSLSortIndex = {
			0, /*开群：股票代码*/
			5, /*群选：股票简称*/
			10,//手数
			8,//涨跌幅
			16,//最新价
			2,//换手率
			6,//买盘一
			7,//卖盘一
			15,//振幅
			3,//总量
			4,//涨跌方向
			11,//量比
			
	};
	/**
	 * Here 10 sits in the third slot and the table ends at 11, with no trailing 10.
	 */
	public static int[] getHqHSLSortIndex() {
		return hqHSLSortIndex;
	}
	public static final String[] init_hqzs_zsb_titles() {
		return Res.getStringArray(R.array.hq_hushen_zsb_titles);
	}
	public static final int[] init_hqzs_zsb_id() {
		return Res.getIngegerArray(R.array.hq_hushen_zsb_titles_id);
	}
	/** 总市值 */
	private static int[] hqZSSortIndex = {
			0, /*开群：股票代码*/
			5, /*群选：股票简称*/
			14,//总市值
			8, //涨跌幅
			16,// 最新价
			2,//换手率
			6,//买盘一
			7,//卖盘一
			15,//振幅
			3,//总量
			4,//涨跌方向
			11,//量比
			10,//内外盘比
			
	};
	/**
	 * The ZS, ZF and LB tables share one layout. Each has 0, 5, one leading field (14 here, 9 for
	 * ZF, 13 for LB), then 8, 16, 2, 6, 7, 15, 3, 4, 11, 10.
	 */
	public static int[] getHqZSSortIndex() {
		return hqZSSortIndex;
	}
	public static final String[] init_hqzs_zfb_titles() {
		return Res.getStringArray(R.array.hq_hushen_zfb_titles);
	}
	public static final int[] init_hqzs_zfb_id() {
		return Res.getIngegerArray(R.array.hq_hushen_zfb_titles_id);
	}
	/** 振幅 */
	private static int[] hqZFSortIndex = {
			0, /*开群：股票代码*/
			5, /*群选：股票简称*/
			9,//振幅
			8, //涨跌幅
			16,// 最新价
			2,//换手率
			6,//买盘一
			7,//卖盘一
			15,//振幅
			3,//总量
			4,//涨跌方向
			11,//量比
			10,//内外盘比
			
	};
	public static int[] getHqZFSortIndex() {
		return hqZFSortIndex;
	}
	public static final String[] init_hqzs_lbb_titles() {
		return Res.getStringArray(R.array.hq_hushen_lbb_titles);
	}
	public static final int[] init_hqzs_lbb_id() {
		return Res.getIngegerArray(R.array.hq_hushen_lbb_titles_id);
	}
	/** 量比 */
	private static int[] hqLBSortIndex = {
			0, /*开群：股票代码*/
			5, /*群选：股票简称*/
			13,// 量比
			8, //涨跌幅
			16,// 最新价
			2,//换手率
			6,//买盘一
			7,//卖盘一
			15,//振幅
			3,//总量
			4,//涨跌方向
			11,//量比
			10,//内外盘比
			
	};
	public static int[] getHqLBSortIndex() {
		return hqLBSortIndex;
	}
	
	public static final String[] init_hqzs_gg_titles() {
		return Res.getStringArray(R.array.hq_gg_titles);
	}
	public static final int[] init_hqzs_gg_id() {
		return Res.getIngegerArray(R.array.hq_gg_titles_id);
	}
	/** 港股排序 */
	private static int[] hqGGSortIndex = {
			0, /*开群：股票代码*/
			5, /*群选：股票简称*/
			16,//最新价
			8,//涨跌幅
			2,//换手率
			6,//买盘一
			7,//卖盘一
			15,//振幅
			3,//总量
			4,//涨跌方向
			
	};
	public static int[] getHqGGSortIndex() {
		return hqGGSortIndex;
	}
	
	
	public static final String[] init_hqzs_qh_titles() {
		return Res.getStringArray(R.array.hq_qh_titles);
	}
	public static final int[] init_hqzs_qh_id() {
		return Res.getIngegerArray(R.array.hq_qh_titles_id);
	}
	
	public static final String[] init_hqzs_wh_titles() {
		return Res.getStringArray(R.array.hq_wh_titles);
	}
	public static final int[] init_hqzs_wh_id() {
		return Res.getIngegerArray(R.array.hq_wh_titles_id);
	}
	/** 外汇排序 */
	private static int[] hqWHSortIndex = {
			0, /*开群：股票代码*/
			5, /*群选：股票简称*/
			8,//涨跌幅
			16,//最新价
			2,//换手率
			3,//总量
			4,//涨跌方向
			
	};
	public static int[] getHqWHSortIndex() {
		return hqWHSortIndex;
	}
	
	public static final String[] init_hqzs_gzqh_titles() {
		return Res.getStringArray(R.array.hq_gzqh_titles);
	}
	public static final int[] init_hqzs_gzqh_id() {
		return Res.getIngegerArray(R.array.hq_gzqh_titles_id);
	}
	/** 国债期货排序 */
	private static int[] hqGZQHSortIndex = {
			0, /*开群：股票代码*/
			5, /*群选：股票简称*/
			8,//涨跌幅
			16,//最新价
			2,//换手率
			0,//总持仓
			19,//今结算
			15,//振幅
			3,//总量
			4,//涨跌方向
			
	};
	public static int[] getHqGZQHSortIndex() {
		return hqGZQHSortIndex;
	}

}

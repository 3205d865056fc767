package com.fennovik.common.protocol.hq;

import com.evsanor.service.protocol.hq.StockListProtocol;

/**
 * 行情排序列表。请求按子请求给出（req_requestCount 个，单个请求时为一项），
 * 编码时转为 StockListProtocol 的三种请求方式，应答字段同 StockListProtocol：
 * req_autoRefreshArray 非空时结果在 resp_*_new，多个子请求时在 resp_*_array，否则在 resp_* 各数组。
 */
public class HQPXProtocol extends StockListProtocol {

	//REQ 子请求
	public short req_requestCount;		// 子请求个数
	public short[] req_wMarketID_s;		// 市场
	public short[] req_wType_s;			// 证券类型
	public byte[] req_bSort_s;			// 排序字段
	public byte[] req_bDirect_s;		// 排序方向 0 降序 1 升序
	public short[] req_wFrom_s;			// 起始位置
	public short[] req_wCount_s;		// 个数

	//RESP 板块成分股的涨跌家数，按本次返回的成分股统计
	public String resp_block_index;		// 板块指数，应答不带时为空
	public int resp_block_upnum;		// 上涨家数
	public int resp_block_downnum;		// 下跌家数
	public int resp_block_zeronum;		// 平盘家数

	public HQPXProtocol(String strTitle, int cmdVersion) {
		super(strTitle, cmdVersion);
	}

}

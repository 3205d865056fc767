/*
 * Turns a StockListProtocol request into serialized HqRequestBatch protobuf bytes, and fills the
 * same protocol object's response fields from a StockListResponse. Both encode and parseResponse
 * choose one of three modes from the same flags, checked in the same order: is_array_req first,
 * then a non-null req_autoRefreshArray, otherwise a single request. Each mode writes its own set
 * of fields: the _array fields hold one row per market response, the _new fields hold one row per
 * auto-refresh response, and the plain fields hold a single list. Field bitmaps come either from
 * the caller's req_fieldsBitMap or from Android integer-array resources, chosen by market id or
 * refresh kind and read through OriginalContext. The protocol object is the only shared state, so
 * its mode flags must stay unchanged between encode and decode for a response to land in the
 * fields matching its request.
 */
package com.evsanor.service.protocol.hq;

import com.fennovik.common.android.base.OriginalContext;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.AProtocolCoder;
import com.fennovik.common.protocol.ProtocolParserException;
import com.evsanor.service.proto.hq.HqRequestBatch;
import com.evsanor.service.proto.hq.MarketRequestItem;
import com.evsanor.service.proto.hq.ResponseItem;
import com.evsanor.service.proto.hq.StockItem;
import com.evsanor.service.proto.hq.StockListRequestItem;
import com.evsanor.service.proto.hq.StockListResponse;
import com.evsanor.service.netreq.R;
import com.evsanor.service.protocol.util.FieldBitmaps;

import java.io.IOException;
import java.util.List;

/**
 * Holds no fields of its own; every value read or written lives on the StockListProtocol passed to
 * each call.
 */
public class StockListCoder extends AProtocolCoder {

	/**
	 * Casts the argument to StockListProtocol, so any other AProtocol subtype throws
	 * ClassCastException before parsing starts. Parse failures reach the caller as the
	 * ProtocolParserException thrown by parseResponse.
	 */
	@Override
	protected void decode(AProtocol protocol) throws ProtocolParserException {
		StockListProtocol protoc = (StockListProtocol) protocol;
		// 解析返回包
		parseResponse(protoc);
	};

	/**
	 * Builds one MarketRequestItem per requested list and returns the batch's protobuf bytes. In
	 * auto-refresh mode the batch can hold zero items when no entry of req_autoRefreshArray is
	 * positive.
	 */
	@Override
	protected byte[] encode(AProtocol protocol) {
		HqRequestBatch.Builder batchb = HqRequestBatch.newBuilder();
		MarketRequestItem.Builder marketItemb = null;
		StockListRequestItem.Builder requestItemb;
		StockListProtocol protoc = (StockListProtocol) protocol;
		// 算相应字段位图
		if (protoc.is_array_req) {
			// The loop length comes from req_wMarketID_array. The type, sort, direct, from and
			// count arrays are read at the same index, so each must be at least that long or the
			// loop throws ArrayIndexOutOfBoundsException.
			for (int i = 0; i < protoc.req_wMarketID_array.length; i++) {
				requestItemb = StockListRequestItem.newBuilder();
				requestItemb.setType(protoc.req_wType_array[i]);
				requestItemb.setSort(protoc.req_bSort_array[i]);
				// Any nonzero byte means true. For example, a direct of 2 is sent as true, and
				// parseResponse maps it back as 1, not 2.
				if (protoc.req_bDirect_array[i] == 0) {
					requestItemb.setDirect(false);
				} else {
					requestItemb.setDirect(true);
				}
				requestItemb.setFrom(protoc.req_wFrom_array[i]);
				requestItemb.setCount(protoc.req_wCount_array[i]);
				// 设置字段位图
				long fieldBitMap = 0l;
				// Only a strictly positive caller bitmap is used; zero or a negative value falls
				// back to the per-market default. For example, market 2 gets the other_protocol
				// bitmap and market 7 gets the zdf one.
				if (protoc.req_fieldsBitMap > 0)
					fieldBitMap = protoc.req_fieldsBitMap;
				else
					fieldBitMap = getMarketFieldBitmap(protoc.req_wMarketID_array[i]);

				requestItemb.setFieldsBitMap(fieldBitMap);

				// The market id is set per index from req_wMarketID_array, the same value that
				// chose the default bitmap above.
				marketItemb = MarketRequestItem.newBuilder();
				marketItemb.setStockListRequest(requestItemb.build());
				marketItemb.setMarketId(protoc.req_wMarketID_array[i]);
				// Every item in the batch carries the same req_pszBKCode; there is no per-item
				// board code.
				marketItemb.setBkCode(protoc.req_pszBKCode);

				batchb.addMarketRequest(marketItemb.build());
			}
		} else if (protoc.req_autoRefreshArray != null) { // 自动刷新参数,分开发送请求
			// Entry i is read as a refresh kind: zero or negative skips it, 2 or 3 selects the zdf
			// bitmap, and any other positive value selects the other bitmap. Sort and direct are
			// taken from index i + 2 of the _new arrays, so those arrays need at least
			// req_autoRefreshArray.length + 2 elements. With three entries, entry 0 uses index 2
			// and entry 2 uses index 4.
			for (int i = 0; i < protoc.req_autoRefreshArray.length; i++) {
				if (protoc.req_autoRefreshArray[i] > 0) {
					requestItemb = StockListRequestItem.newBuilder();
					// Type, from, count, market id and board code are the same for every emitted
					// item; only sort, direct and bitmap vary between them.
					requestItemb.setType(protoc.req_wType);
					requestItemb.setSort(protoc.req_bSort_new[i + 2]);
					if (protoc.req_bDirect_new[i + 2] == 0) {
						requestItemb.setDirect(false);
					} else {
						requestItemb.setDirect(true);
					}
					requestItemb.setFrom(protoc.req_wFrom);
					requestItemb.setCount(protoc.req_wCount);

					// 设置字段位图
					if (protoc.req_autoRefreshArray[i] == 2
							|| protoc.req_autoRefreshArray[i] == 3) {
						requestItemb.setFieldsBitMap(FieldBitmaps
								.getWholeBitMap(OriginalContext
										.getContext()
										.getResources()
										.getIntArray(
												R.array.hq_stocklist_zdf_protocol_bitmap)));
					} else {
						requestItemb
								.setFieldsBitMap(FieldBitmaps
										.getWholeBitMap(OriginalContext
												.getContext()
												.getResources()
												.getIntArray(
														R.array.hq_stocklist_other_protocol_bitmap)));
					}

					marketItemb = MarketRequestItem.newBuilder();
					marketItemb.setStockListRequest(requestItemb.build());
					// Every auto-refresh item targets the same req_wMarketID. The batch therefore
					// holds up to req_autoRefreshArray.length requests for one market, differing
					// in sort, direct and bitmap.
					marketItemb.setMarketId(protoc.req_wMarketID);
					marketItemb.setBkCode(protoc.req_pszBKCode);

					batchb.addMarketRequest(marketItemb.build());
				}
			}
		} else {
			// Single mode builds exactly one item from the scalar req fields.
			requestItemb = StockListRequestItem.newBuilder();
			requestItemb.setType(protoc.req_wType);
			requestItemb.setSort(protoc.req_bSort);
			if (protoc.req_bDirect == 0) {
				requestItemb.setDirect(false);
			} else {
				requestItemb.setDirect(true);
			}
			requestItemb.setFrom(protoc.req_wFrom);
			requestItemb.setCount(protoc.req_wCount);

			// 设置字段位图
			long fieldBitMap = 0l;
			// Applies the same positive-only override as array mode. The fallback, however, uses
			// getMarketFieldBitmapDetailList, which maps market ids differently from
			// getMarketFieldBitmap.
			if (protoc.req_fieldsBitMap > 0)
				fieldBitMap = protoc.req_fieldsBitMap;
			else {
				fieldBitMap = getMarketFieldBitmapDetailList(protoc.req_wMarketID);
			}
			requestItemb.setFieldsBitMap(fieldBitMap);

			marketItemb = MarketRequestItem.newBuilder();
			marketItemb.setStockListRequest(requestItemb.build());
			marketItemb.setMarketId(protoc.req_wMarketID);
			marketItemb.setBkCode(protoc.req_pszBKCode);

			batchb.addMarketRequest(marketItemb.build());
		}

		// The built batch is serialized with toByteArray; the returned bytes are not kept anywhere
		// in this class.
		HqRequestBatch reqeustTemp = batchb.build();
		byte[] result = reqeustTemp.toByteArray();

		return result;
	}

	/**
	 * Gives the default bitmap for array mode. Market ids 1, 2 and 3 share the other_protocol
	 * resource, and every other id, including 0 and negatives, gets the zdf resource. Each call
	 * reads the resource again through OriginalContext, so a context must be available whenever
	 * encode runs.
	 */
	private long getMarketFieldBitmap(short marketId) {

		long bitmap = 0l;
		switch (marketId) {
		case 1:
		case 2:
		case 3:
			bitmap = FieldBitmaps.getWholeBitMap(OriginalContext.getContext()
					.getResources()
					.getIntArray(R.array.hq_stocklist_other_protocol_bitmap));
			break;

		default:
			bitmap = FieldBitmaps.getWholeBitMap(OriginalContext.getContext()
					.getResources()
					.getIntArray(R.array.hq_stocklist_zdf_protocol_bitmap));
			break;
		}

		return bitmap;
	}

	/**
	 * Gives the default bitmap for single mode. Ids 5, 6, 32 and 33 get the hangqing list
	 * resource, and every other id gets the hushen more list resource. For example, market 1 gets
	 * hushen more here, while getMarketFieldBitmap would give it other_protocol.
	 */
	private long getMarketFieldBitmapDetailList(short marketId) {

		long bitmap = 0l;
		switch (marketId) {
		case 5:
		case 6:
		case 32:
		case 33:
			bitmap = FieldBitmaps
					.getWholeBitMap(OriginalContext
							.getContext()
							.getResources()
							.getIntArray(R.array.hq_hangqing_list_protocol_bitmap));
			break;
		default:
			bitmap = FieldBitmaps
					.getWholeBitMap(OriginalContext
							.getContext()
							.getResources()
							.getIntArray(R.array.hq_hushen_more_list_protocol_bitmap));
			break;
		}

		return bitmap;
	}

	/**
	 * Fills the response fields in place from the received bytes, choosing the mode by the same
	 * flags encode used. When getReceiveData() is null, nothing is written and no exception is
	 * raised, so all resp fields keep their earlier values.
	 */
	protected void parseResponse(StockListProtocol protoc)
			throws ProtocolParserException {
		if (protoc.getReceiveData() != null) {
			try {
				// parseFrom throws InvalidProtocolBufferException, a subclass of IOException, on
				// malformed bytes; the catch below handles it.
				StockListResponse resp = StockListResponse.parseFrom(protoc
						.getReceiveData());
				ResponseItem _tempResp;
				StockItem _tempStock;
				StockListRequestItem _tempReq;
				List<StockItem> _tempStocks;
				if (protoc.is_array_req) {
					// 先分配内存
					int requestCount = resp.getMarketResponseCount();
					// Must run before the loop, which indexes the outer arrays by i. It replaces
					// every _array field, so rows from an earlier response are dropped.
					allocateResponseArrays(requestCount, protoc);
					// 下面遍历结果
					for (int i = 0; i < requestCount; i++) {
						_tempResp = resp.getMarketResponse(i).getResponseItem();
						_tempReq = _tempResp.getRequest();
						protoc.resp_wFrom_array[i] = _tempReq.getFrom();
						protoc.resp_bSort_array[i] = _tempReq.getSort();
						if (_tempReq.getDirect()) {
							protoc.resp_bDirect_array[i] = 1;
						} else {
							protoc.resp_bDirect_array[i] = 0;
						}
						// The total count comes from the request echoed inside the response item.
						// resp_wCount_array holds how many stocks actually arrived, for example a
						// total of 300 with 20 stocks returned.
						protoc.resp_wTotalCount_array[i] = _tempReq.getTotalCount();
						_tempStocks = _tempResp.getStockList();
						int j = _tempStocks.size();
						protoc.resp_wCount_array[i] = j;
						// A row with no stocks keeps a null inner array in every field, so readers
						// must check resp_wCount_array[i] before indexing that row.
						if (j > 0) {
							// Fresh inner arrays are created for each row, all of length j, so
							// index m refers to the same stock in every field.
							protoc.resp_wMarketID_s_array[i] = new int[j];
							protoc.resp_wType_s_array[i] = new short[j];
							protoc.resp_wType_fix_array[i] = new short[j];
							protoc.resp_pszCode_s_array[i] = new String[j];
							protoc.resp_pszName_s_array[i] = new String[j];
							protoc.resp_pszMark_s_array[i] = new String[j];
							protoc.resp_nZrsp_s_array[i] = new int[j];
							protoc.resp_nZhsj_s_array[i] = new int[j];
							protoc.resp_nJrkp_s_array[i] = new int[j];
							protoc.resp_nZgcj_s_array[i] = new int[j];
							protoc.resp_nZdcj_s_array[i] = new int[j];
							protoc.resp_nZjcj_s_array[i] = new int[j];
							protoc.resp_nCjss_s_array[i] = new int[j];
							protoc.resp_nCjje_s_array[i] = new int[j];
							protoc.resp_nCcl_s_array[i] = new int[j];
							protoc.resp_nHsj_s_array[i] = new int[j];
							protoc.resp_nBjg1_s_array[i] = new int[j];
							protoc.resp_nBsl1_s_array[i] = new int[j];
							protoc.resp_nSjg1_s_array[i] = new int[j];
							protoc.resp_nSsl1_s_array[i] = new int[j];
							protoc.resp_nZd_s_array[i] = new int[j];
							protoc.resp_nZdf_s_array[i] = new int[j];
							protoc.resp_nZf_s_array[i] = new int[j];
							protoc.resp_nZl_s_array[i] = new int[j];
							protoc.resp_nWb_s_array[i] = new int[j];
							protoc.resp_nLb_s_array[i] = new int[j];
							protoc.resp_n5Min_s_array[i] = new int[j];
							protoc.resp_bSuspended_s_array[i] = new byte[j];
							protoc.resp_nHsl_s_array[i] = new int[j];
							protoc.resp_nSyl_s_array[i] = new int[j];
							protoc.resp_nReserved_s_array[i] = new int[j];
							protoc.resp_nBP_s_array[i] = new int[j];
							protoc.resp_nSP_s_array[i] = new int[j];
							protoc.resp_sLinkFlag_s_array[i] = new String[j];
							protoc.resp_dwsampleNum_s_array[i] = new int[j];
							protoc.resp_nsampleAvgPrice_s_array[i] = new int[j];
							protoc.resp_navgStock_s_array[i] = new int[j];
							protoc.resp_nmarketValue_s_array[i] = new int[j];
							protoc.resp_nzb_s_array[i] = new int[j];
							protoc.resp_slevelFlag_s_array[i] = new String[j];
							protoc.resp_pszBKCode_s_array[i] = new String[j];
							protoc.resp_pszBKName_s_array[i] = new String[j];
							protoc.resp_nBKzdf_s_array[i] = new int[j];
							// m indexes both the response's stock list and the row's inner arrays,
							// so stocks keep the order in which they were received.
							for (int m = 0; m < j; m++) {
								_tempStock = _tempStocks.get(m);
								protoc.resp_wMarketID_s_array[i][m] = _tempStock
										.getMarketId();
								// The narrowing cast keeps only the low 16 bits, so a type above
								// 32767 becomes negative; wType_fix receives the same value.
								protoc.resp_wType_s_array[i][m] = (short) _tempStock
										.getType();
								protoc.resp_wType_fix_array[i][m] = (short) _tempStock
										.getType();
								protoc.resp_pszCode_s_array[i][m] = _tempStock
										.getStockCode();
								protoc.resp_pszName_s_array[i][m] = _tempStock
										.getStockName();
								protoc.resp_pszMark_s_array[i][m] = _tempStock
										.getMark();
								protoc.resp_nZrsp_s_array[i][m] = _tempStock
										.getPreClose();
								// Columns with no source in StockItem are written explicitly as 0
								// or an empty string. This keeps every string slot in the row
								// non-null.
								protoc.resp_nZhsj_s_array[i][m] = 0;
								protoc.resp_nJrkp_s_array[i][m] = _tempStock
										.getOpen();
								protoc.resp_nZgcj_s_array[i][m] = _tempStock
										.getHigh();
								protoc.resp_nZdcj_s_array[i][m] = _tempStock
										.getLow();
								protoc.resp_nZjcj_s_array[i][m] = _tempStock
										.getLatest();
								protoc.resp_nCjss_s_array[i][m] = _tempStock
										.getVolume();
								protoc.resp_nCjje_s_array[i][m] = _tempStock
										.getAmount();
								protoc.resp_nCcl_s_array[i][m] = _tempStock
										.getOpenInterest();
								protoc.resp_nHsj_s_array[i][m] = 0;
								protoc.resp_nBjg1_s_array[i][m] = _tempStock
										.getBuyPrice1();
								protoc.resp_nSjg1_s_array[i][m] = _tempStock
										.getSellPrice1();
								protoc.resp_nBsl1_s_array[i][m] = _tempStock
										.getBuyVolume1();
								protoc.resp_nSsl1_s_array[i][m] = _tempStock
										.getSellVolume1();
								protoc.resp_nZd_s_array[i][m] = _tempStock
										.getChange();
								protoc.resp_nZdf_s_array[i][m] = _tempStock
										.getChangeRate();
								protoc.resp_nZf_s_array[i][m] = _tempStock
										.getAmplitude();
								protoc.resp_nZl_s_array[i][m] = 0;
								protoc.resp_nWb_s_array[i][m] = 0;
								protoc.resp_nLb_s_array[i][m] = _tempStock
										.getVolumeRatio();
								protoc.resp_n5Min_s_array[i][m] = _tempStock
										.getFiveMinChange();
								// The suspended flag becomes byte 1 or 0, the same 0/1 convention
								// used for direct.
								if (_tempStock.getSuspended()) {
									protoc.resp_bSuspended_s_array[i][m] = 1;
								} else {
									protoc.resp_bSuspended_s_array[i][m] = 0;
								}
								protoc.resp_nHsl_s_array[i][m] = _tempStock
										.getTurnoverRate();
								protoc.resp_nSyl_s_array[i][m] = _tempStock
										.getPeRatio();
								protoc.resp_nReserved_s_array[i][m] = 0;
								protoc.resp_nBP_s_array[i][m] = 0;
								protoc.resp_nSP_s_array[i][m] = 0;
								protoc.resp_sLinkFlag_s_array[i][m] = "";
								protoc.resp_dwsampleNum_s_array[i][m] = 0;
								protoc.resp_nsampleAvgPrice_s_array[i][m] = 0;
								protoc.resp_navgStock_s_array[i][m] = 0;
								protoc.resp_nmarketValue_s_array[i][m] = _tempStock
										.getMarketValue();
								protoc.resp_nzb_s_array[i][m] = 0;
								protoc.resp_slevelFlag_s_array[i][m] = "";
								protoc.resp_pszBKCode_s_array[i][m] = "";
								// The board-name column receives the stock name, while the
								// board-code column is left empty.
								protoc.resp_pszBKName_s_array[i][m] = _tempStock
										.getStockName();
								protoc.resp_nBKzdf_s_array[i][m] = 0;
							}
						}
					}
				} else if (protoc.req_autoRefreshArray != null) {// 自动刷新，分开请求参数
					// Rows follow response order. Because encode skips non-positive entries, row i
					// is not tied to req_autoRefreshArray[i]. With entries {0, 2}, only one
					// request is sent, and its result sits in row 0.
					int requestCount = resp.getMarketResponseCount();

					// This is set before the allocation check, so a response with zero items
					// records 0 here while every _new array keeps whatever it held before.
					protoc.resp_requestCount_new = requestCount;

					// 先分配内存
					if (requestCount > 0) {
						protoc.resp_wFrom_new = new int[requestCount];
						protoc.resp_bSort_new = new int[requestCount];
						protoc.resp_bDirect_new = new byte[requestCount];

						protoc.resp_wTotalCount_new = new int[requestCount];
						protoc.resp_wCount_new = new int[requestCount];

						protoc.resp_wMarketID_s_new = new int[requestCount][];

						protoc.resp_wType_s_new = new short[requestCount][];
						protoc.resp_wType_fix_new = new short[requestCount][];

						protoc.resp_pszCode_s_new = new String[requestCount][];

						protoc.resp_pszName_s_new = new String[requestCount][];
						protoc.resp_pszMark_s_new = new String[requestCount][];

						protoc.resp_nZrsp_s_new = new int[requestCount][];
						protoc.resp_nZhsj_s_new = new int[requestCount][];
						protoc.resp_nJrkp_s_new = new int[requestCount][];

						protoc.resp_nZgcj_s_new = new int[requestCount][];
						protoc.resp_nZdcj_s_new = new int[requestCount][];
						protoc.resp_nZjcj_s_new = new int[requestCount][];

						protoc.resp_nCjss_s_new = new int[requestCount][];
						protoc.resp_nCjje_s_new = new int[requestCount][];
						protoc.resp_nCcl_s_new = new int[requestCount][];

						protoc.resp_nHsj_s_new = new int[requestCount][];

						protoc.resp_nBjg1_s_new = new int[requestCount][];
						protoc.resp_nBsl1_s_new = new int[requestCount][];

						protoc.resp_nSjg1_s_new = new int[requestCount][];
						protoc.resp_nSsl1_s_new = new int[requestCount][];

						protoc.resp_nZd_s_new = new int[requestCount][];
						protoc.resp_nZdf_s_new = new int[requestCount][];
						protoc.resp_nZf_s_new = new int[requestCount][];
						protoc.resp_nZl_s_new = new int[requestCount][];
						protoc.resp_nWb_s_new = new int[requestCount][];
						protoc.resp_nLb_s_new = new int[requestCount][];
						protoc.resp_n5Min_s_new = new int[requestCount][];

						protoc.resp_bSuspended_s_new = new byte[requestCount][];

						protoc.resp_nHsl_s_new = new int[requestCount][];
						protoc.resp_nSyl_s_new = new int[requestCount][];

						protoc.resp_nReserved_s_new = new int[requestCount][];

						protoc.resp_nBP_s_new = new int[requestCount][];
						protoc.resp_nSP_s_new = new int[requestCount][];
						protoc.resp_sLinkFlag_s_new = new String[requestCount][];
						protoc.resp_dwsampleNum_s_new = new int[requestCount][];
						protoc.resp_nsampleAvgPrice_s_new = new int[requestCount][];
						protoc.resp_navgStock_s_new = new int[requestCount][];
						protoc.resp_nmarketValue_s_new = new int[requestCount][];
						protoc.resp_nzb_s_new = new int[requestCount][];
						protoc.resp_slevelFlag_s_new = new String[requestCount][];
						protoc.resp_pszBKCode_s_new = new String[requestCount][];
						protoc.resp_pszBKName_s_new = new String[requestCount][];
						protoc.resp_nBKzdf_s_new = new int[requestCount][];
					}

					for (int i = 0; i < requestCount; i++) {
						_tempResp = resp.getMarketResponse(i).getResponseItem();
						_tempReq = _tempResp.getRequest();

						protoc.resp_wFrom_new[i] = _tempReq.getFrom();
						protoc.resp_bSort_new[i] = _tempReq.getSort();
						if (_tempReq.getDirect()) {
							protoc.resp_bDirect_new[i] = 1;
						} else {
							protoc.resp_bDirect_new[i] = 0;
						}
						protoc.resp_wTotalCount_new[i] = _tempReq.getTotalCount();

						_tempStocks = _tempResp.getStockList();
						int j = _tempStocks.size();

						protoc.resp_wCount_new[i] = j;

						// The single-list fields serve as scratch space. Each row gets newly
						// allocated arrays, is filled, and then has its references stored into row
						// i of the _new arrays. Because new arrays are created for every row,
						// earlier rows are never overwritten. After the loop, the single-list
						// fields point at the last non-empty row's data.
						if (j > 0) {
							protoc.resp_wMarketID_s = new int[j];

							protoc.resp_wType_s = new short[j];
							protoc.resp_wType_fix = new short[j];

							protoc.resp_pszCode_s = new String[j];

							protoc.resp_pszName_s = new String[j];
							protoc.resp_pszMark_s = new String[j];

							protoc.resp_nZrsp_s = new int[j];
							protoc.resp_nZhsj_s = new int[j];
							protoc.resp_nJrkp_s = new int[j];

							protoc.resp_nZgcj_s = new int[j];
							protoc.resp_nZdcj_s = new int[j];
							protoc.resp_nZjcj_s = new int[j];

							protoc.resp_nCjss_s = new int[j];
							protoc.resp_nCjje_s = new int[j];
							protoc.resp_nCcl_s = new int[j];

							protoc.resp_nHsj_s = new int[j];

							protoc.resp_nBjg1_s = new int[j];
							protoc.resp_nBsl1_s = new int[j];

							protoc.resp_nSjg1_s = new int[j];
							protoc.resp_nSsl1_s = new int[j];

							protoc.resp_nZd_s = new int[j];
							protoc.resp_nZdf_s = new int[j];
							protoc.resp_nZf_s = new int[j];
							protoc.resp_nZl_s = new int[j];
							protoc.resp_nWb_s = new int[j];
							protoc.resp_nLb_s = new int[j];
							protoc.resp_n5Min_s = new int[j];

							protoc.resp_bSuspended_s = new byte[j];

							protoc.resp_nHsl_s = new int[j];
							protoc.resp_nSyl_s = new int[j];

							protoc.resp_nReserved_s = new int[j];

							protoc.resp_nBP_s = new int[j];
							protoc.resp_nSP_s = new int[j];
							protoc.resp_sLinkFlag_s = new String[j];
							protoc.resp_dwsampleNum_s = new int[j];
							protoc.resp_nsampleAvgPrice_s = new int[j];
							protoc.resp_navgStock_s = new int[j];
							protoc.resp_nmarketValue_s = new int[j];
							protoc.resp_nzb_s = new int[j];
							protoc.resp_slevelFlag_s = new String[j];
							protoc.resp_pszBKCode_s = new String[j];
							protoc.resp_pszBKName_s = new String[j];
							protoc.resp_nBKzdf_s = new int[j];

							for (int m = 0; m < j; m++) {
								_tempStock = _tempStocks.get(m);

								protoc.resp_wMarketID_s[m] = _tempStock.getMarketId();
								protoc.resp_wType_s[m] = (short) _tempStock
										.getType();
								protoc.resp_wType_fix[m] = (short) _tempStock
										.getType();
								protoc.resp_pszCode_s[m] = _tempStock
										.getStockCode();
								protoc.resp_pszName_s[m] = _tempStock
										.getStockName();
								protoc.resp_pszMark_s[m] = _tempStock.getMark();
								protoc.resp_nZrsp_s[m] = _tempStock.getPreClose();
								protoc.resp_nZhsj_s[m] = 0;
								protoc.resp_nJrkp_s[m] = _tempStock.getOpen();
								protoc.resp_nZgcj_s[m] = _tempStock.getHigh();
								protoc.resp_nZdcj_s[m] = _tempStock.getLow();
								protoc.resp_nZjcj_s[m] = _tempStock.getLatest();
								protoc.resp_nCjss_s[m] = _tempStock.getVolume();
								protoc.resp_nCjje_s[m] = _tempStock.getAmount();
								protoc.resp_nCcl_s[m] = _tempStock.getOpenInterest();
								protoc.resp_nHsj_s[m] = 0;
								protoc.resp_nBjg1_s[m] = _tempStock.getBuyPrice1();
								protoc.resp_nSjg1_s[m] = _tempStock.getSellPrice1();
								protoc.resp_nBsl1_s[m] = _tempStock.getBuyVolume1();
								protoc.resp_nSsl1_s[m] = _tempStock.getSellVolume1();
								protoc.resp_nZd_s[m] = _tempStock.getChange();
								protoc.resp_nZdf_s[m] = _tempStock.getChangeRate();
								protoc.resp_nZf_s[m] = _tempStock.getAmplitude();
								protoc.resp_nZl_s[m] = 0;
								protoc.resp_nWb_s[m] = 0;
								protoc.resp_nLb_s[m] = _tempStock.getVolumeRatio();
								protoc.resp_n5Min_s[m] = _tempStock.getFiveMinChange();
								if (_tempStock.getSuspended()) {
									protoc.resp_bSuspended_s[m] = 1;
								} else {
									protoc.resp_bSuspended_s[m] = 0;
								}
								protoc.resp_nHsl_s[m] = _tempStock.getTurnoverRate();
								protoc.resp_nSyl_s[m] = _tempStock.getPeRatio();
								protoc.resp_nReserved_s[m] = 0;
								protoc.resp_nBP_s[m] = 0;
								protoc.resp_nSP_s[m] = 0;
								protoc.resp_sLinkFlag_s[m] = "";
								protoc.resp_dwsampleNum_s[m] = 0;
								protoc.resp_nsampleAvgPrice_s[m] = 0;
								protoc.resp_navgStock_s[m] = 0;
								protoc.resp_nmarketValue_s[m] = _tempStock
										.getMarketValue();
								protoc.resp_nzb_s[m] = 0;
								protoc.resp_slevelFlag_s[m] = "";
								protoc.resp_pszBKCode_s[m] = "";
								protoc.resp_pszBKName_s[m] = _tempStock
										.getStockName();
								protoc.resp_nBKzdf_s[m] = 0;
							}

							// References are stored only after the fill loop, so row i is complete
							// once it is published. Rows with zero stocks never reach this point,
							// so their _new slots stay null.
							protoc.resp_wMarketID_s_new[i] = protoc.resp_wMarketID_s;
							protoc.resp_wType_s_new[i] = protoc.resp_wType_s;
							protoc.resp_wType_fix_new[i] = protoc.resp_wType_fix;

							protoc.resp_pszCode_s_new[i] = protoc.resp_pszCode_s;

							protoc.resp_pszName_s_new[i] = protoc.resp_pszName_s;
							protoc.resp_pszMark_s_new[i] = protoc.resp_pszMark_s;

							protoc.resp_nZrsp_s_new[i] = protoc.resp_nZrsp_s;
							protoc.resp_nZhsj_s_new[i] = protoc.resp_nZhsj_s;
							protoc.resp_nJrkp_s_new[i] = protoc.resp_nJrkp_s;

							protoc.resp_nZgcj_s_new[i] = protoc.resp_nZgcj_s;
							protoc.resp_nZdcj_s_new[i] = protoc.resp_nZdcj_s;
							protoc.resp_nZjcj_s_new[i] = protoc.resp_nZjcj_s;

							protoc.resp_nCjss_s_new[i] = protoc.resp_nCjss_s;
							protoc.resp_nCjje_s_new[i] = protoc.resp_nCjje_s;
							protoc.resp_nCcl_s_new[i] = protoc.resp_nCcl_s;

							protoc.resp_nHsj_s_new[i] = protoc.resp_nHsj_s;

							protoc.resp_nBjg1_s_new[i] = protoc.resp_nBjg1_s;
							protoc.resp_nBsl1_s_new[i] = protoc.resp_nBsl1_s;

							protoc.resp_nSjg1_s_new[i] = protoc.resp_nSjg1_s;
							protoc.resp_nSsl1_s_new[i] = protoc.resp_nSsl1_s;

							protoc.resp_nZd_s_new[i] = protoc.resp_nZd_s;
							protoc.resp_nZdf_s_new[i] = protoc.resp_nZdf_s;
							protoc.resp_nZf_s_new[i] = protoc.resp_nZf_s;
							protoc.resp_nZl_s_new[i] = protoc.resp_nZl_s;
							protoc.resp_nWb_s_new[i] = protoc.resp_nWb_s;
							protoc.resp_nLb_s_new[i] = protoc.resp_nLb_s;
							protoc.resp_n5Min_s_new[i] = protoc.resp_n5Min_s;

							protoc.resp_bSuspended_s_new[i] = protoc.resp_bSuspended_s;

							protoc.resp_nHsl_s_new[i] = protoc.resp_nHsl_s;
							protoc.resp_nSyl_s_new[i] = protoc.resp_nSyl_s;

							protoc.resp_nReserved_s_new[i] = protoc.resp_nReserved_s;

							protoc.resp_nBP_s_new[i] = protoc.resp_nBP_s;
							protoc.resp_nSP_s_new[i] = protoc.resp_nSP_s;
							protoc.resp_sLinkFlag_s_new[i] = protoc.resp_sLinkFlag_s;
							protoc.resp_dwsampleNum_s_new[i] = protoc.resp_dwsampleNum_s;
							protoc.resp_nsampleAvgPrice_s_new[i] = protoc.resp_nsampleAvgPrice_s;
							protoc.resp_navgStock_s_new[i] = protoc.resp_navgStock_s;
							protoc.resp_nmarketValue_s_new[i] = protoc.resp_nmarketValue_s;
							protoc.resp_nzb_s_new[i] = protoc.resp_nzb_s;
							protoc.resp_slevelFlag_s_new[i] = protoc.resp_slevelFlag_s;
							protoc.resp_pszBKCode_s_new[i] = protoc.resp_pszBKCode_s;
							protoc.resp_pszBKName_s_new[i] = protoc.resp_pszBKName_s;
							protoc.resp_nBKzdf_s_new[i] = protoc.resp_nBKzdf_s;
						}
					}
				} else { // 下面遍历结果
					// Single mode loops over every market response but writes scalar fields, so
					// with several responses the last one wins. With two responses, resp_wFrom
					// ends up holding the second response's from value.
					for (int i = 0; i < resp.getMarketResponseCount(); i++) {
						_tempResp = resp.getMarketResponse(i).getResponseItem();
						_tempReq = _tempResp.getRequest();
						protoc.resp_wFrom = _tempReq.getFrom();
						protoc.resp_bSort = _tempReq.getSort();
						if (_tempReq.getDirect()) {
							protoc.resp_bDirect = 1;
						} else {
							protoc.resp_bDirect = 0;
						}
						protoc.resp_wTotalCount = _tempReq.getTotalCount();
						_tempStocks = _tempResp.getStockList();
						int j = _tempStocks.size();
						protoc.resp_wCount = j;
						// When the last response has zero stocks, resp_wCount becomes 0 but the
						// per-stock arrays keep their previous contents. resp_wCount is therefore
						// the bound readers should rely on.
						if (j > 0) {
							protoc.resp_wMarketID_s = new int[j];
							protoc.resp_wType_s = new short[j];
							protoc.resp_wType_fix = new short[j];
							protoc.resp_pszCode_s = new String[j];
							protoc.resp_pszName_s = new String[j];
							protoc.resp_pszMark_s = new String[j];
							protoc.resp_nZrsp_s = new int[j];
							protoc.resp_nZhsj_s = new int[j];
							protoc.resp_nJrkp_s = new int[j];
							protoc.resp_nZgcj_s = new int[j];
							protoc.resp_nZdcj_s = new int[j];
							protoc.resp_nZjcj_s = new int[j];
							protoc.resp_nCjss_s = new int[j];
							protoc.resp_nCjje_s = new int[j];
							protoc.resp_nCcl_s = new int[j];
							protoc.resp_nHsj_s = new int[j];
							protoc.resp_nBjg1_s = new int[j];
							protoc.resp_nBsl1_s = new int[j];
							protoc.resp_nSjg1_s = new int[j];
							protoc.resp_nSsl1_s = new int[j];
							protoc.resp_nZd_s = new int[j];
							protoc.resp_nZdf_s = new int[j];
							protoc.resp_nZf_s = new int[j];
							protoc.resp_nZl_s = new int[j];
							protoc.resp_nWb_s = new int[j];
							protoc.resp_nLb_s = new int[j];
							protoc.resp_n5Min_s = new int[j];
							protoc.resp_bSuspended_s = new byte[j];
							protoc.resp_nHsl_s = new int[j];
							protoc.resp_nSyl_s = new int[j];
							protoc.resp_nReserved_s = new int[j];
							protoc.resp_nBP_s = new int[j];
							protoc.resp_nSP_s = new int[j];
							protoc.resp_sLinkFlag_s = new String[j];
							protoc.resp_dwsampleNum_s = new int[j];
							protoc.resp_nsampleAvgPrice_s = new int[j];
							protoc.resp_navgStock_s = new int[j];
							protoc.resp_nmarketValue_s = new int[j];
							protoc.resp_nzb_s = new int[j];
							protoc.resp_slevelFlag_s = new String[j];
							protoc.resp_pszBKCode_s = new String[j];
							protoc.resp_pszBKName_s = new String[j];
							protoc.resp_nBKzdf_s = new int[j];

							// The repurchase columns are filled only in single mode; array and
							// auto-refresh modes never touch them.
							protoc.resp_repurchase_name_s = new String[j];
							protoc.resp_repurchase_APY_s = new int[j];
							protoc.resp_repurchase_earnings_s = new int[j];

							for (int m = 0; m < j; m++) {
								_tempStock = _tempStocks.get(m);
								protoc.resp_wMarketID_s[m] = _tempStock
										.getMarketId();
								protoc.resp_wType_s[m] = (short) _tempStock
										.getType();
								protoc.resp_wType_fix[m] = (short) _tempStock
										.getType();
								protoc.resp_pszCode_s[m] = _tempStock
										.getStockCode();
								protoc.resp_pszName_s[m] = _tempStock
										.getStockName();
								protoc.resp_pszMark_s[m] = _tempStock.getMark();
								protoc.resp_nZrsp_s[m] = _tempStock.getPreClose();
								protoc.resp_nZhsj_s[m] = 0;
								protoc.resp_nJrkp_s[m] = _tempStock.getOpen();
								protoc.resp_nZgcj_s[m] = _tempStock.getHigh();
								protoc.resp_nZdcj_s[m] = _tempStock.getLow();
								protoc.resp_nZjcj_s[m] = _tempStock.getLatest();
								protoc.resp_nCjss_s[m] = _tempStock.getVolume();
								protoc.resp_nCjje_s[m] = _tempStock.getAmount();
								protoc.resp_nCcl_s[m] = _tempStock.getOpenInterest();
								protoc.resp_nHsj_s[m] = 0;
								protoc.resp_nBjg1_s[m] = _tempStock.getBuyPrice1();
								protoc.resp_nSjg1_s[m] = _tempStock.getSellPrice1();
								protoc.resp_nBsl1_s[m] = _tempStock.getBuyVolume1();
								protoc.resp_nSsl1_s[m] = _tempStock.getSellVolume1();
								protoc.resp_nZd_s[m] = _tempStock.getChange();
								protoc.resp_nZdf_s[m] = _tempStock.getChangeRate();
								protoc.resp_nZf_s[m] = _tempStock.getAmplitude();
								protoc.resp_nZl_s[m] = 0;
								protoc.resp_nWb_s[m] = 0;
								protoc.resp_nLb_s[m] = _tempStock.getVolumeRatio();
								protoc.resp_n5Min_s[m] = _tempStock.getFiveMinChange();
								if (_tempStock.getSuspended()) {
									protoc.resp_bSuspended_s[m] = 1;
								} else {
									protoc.resp_bSuspended_s[m] = 0;
								}
								protoc.resp_nHsl_s[m] = _tempStock.getTurnoverRate();
								protoc.resp_nSyl_s[m] = _tempStock.getPeRatio();
								protoc.resp_nReserved_s[m] = 0;
								protoc.resp_nBP_s[m] = 0;
								protoc.resp_nSP_s[m] = 0;
								protoc.resp_sLinkFlag_s[m] = "";
								protoc.resp_dwsampleNum_s[m] = 0;
								protoc.resp_nsampleAvgPrice_s[m] = 0;
								protoc.resp_navgStock_s[m] = 0;
								protoc.resp_nmarketValue_s[m] = _tempStock
										.getMarketValue();
								protoc.resp_nzb_s[m] = 0;
								protoc.resp_slevelFlag_s[m] = "";
								protoc.resp_pszBKCode_s[m] = "";
								protoc.resp_pszBKName_s[m] = _tempStock
										.getStockName();
								protoc.resp_nBKzdf_s[m] = 0;

								// 逆回购
								protoc.resp_repurchase_name_s[m] = _tempStock
										.getRepurchaseName();
								protoc.resp_repurchase_APY_s[m] = _tempStock
										.getRepurchaseApy();
								protoc.resp_repurchase_earnings_s[m] = _tempStock
										.getRepurchaseEarnings();

							}
						}
					}
				}
			} catch (IOException e) {
				// Protobuf parse errors are IOExceptions and stop here. They are printed and
				// reported as a ProtocolParserException, so decode does not return normally.
				e.printStackTrace();
				// Wraps the IOException message into the checked exception type that decode
				// declares, so callers handle only ProtocolParserException.
				throw new ProtocolParserException("stock list response parse failed: "
						+ e.getMessage());
			}
		}
	}

	// 市场请求分配相应result内存
	private void allocateResponseArrays(int requestCount, StockListProtocol protoc) {
		// Allocates only the outer dimension; parseResponse creates the inner arrays per row. A
		// requestCount of 0 yields empty outer arrays, and the loop in parseResponse then does not
		// run.
		protoc.resp_wFrom_array = new int[requestCount];
		protoc.resp_bSort_array = new int[requestCount];
		protoc.resp_bDirect_array = new byte[requestCount];

		protoc.resp_wTotalCount_array = new int[requestCount];
		protoc.resp_wCount_array = new int[requestCount];

		protoc.resp_wMarketID_s_array = new int[requestCount][];

		protoc.resp_wType_s_array = new short[requestCount][];
		protoc.resp_wType_fix_array = new short[requestCount][];

		protoc.resp_pszCode_s_array = new String[requestCount][];

		protoc.resp_pszName_s_array = new String[requestCount][];
		protoc.resp_pszMark_s_array = new String[requestCount][];

		protoc.resp_nZrsp_s_array = new int[requestCount][];
		protoc.resp_nZhsj_s_array = new int[requestCount][];
		protoc.resp_nJrkp_s_array = new int[requestCount][];

		protoc.resp_nZgcj_s_array = new int[requestCount][];
		protoc.resp_nZdcj_s_array = new int[requestCount][];
		protoc.resp_nZjcj_s_array = new int[requestCount][];

		protoc.resp_nCjss_s_array = new int[requestCount][];
		protoc.resp_nCjje_s_array = new int[requestCount][];
		protoc.resp_nCcl_s_array = new int[requestCount][];

		protoc.resp_nHsj_s_array = new int[requestCount][];

		protoc.resp_nBjg1_s_array = new int[requestCount][];
		protoc.resp_nBsl1_s_array = new int[requestCount][];

		protoc.resp_nSjg1_s_array = new int[requestCount][];
		protoc.resp_nSsl1_s_array = new int[requestCount][];

		protoc.resp_nZd_s_array = new int[requestCount][];
		protoc.resp_nZdf_s_array = new int[requestCount][];
		protoc.resp_nZf_s_array = new int[requestCount][];

		protoc.resp_nZl_s_array = new int[requestCount][];
		protoc.resp_nWb_s_array = new int[requestCount][];
		protoc.resp_nLb_s_array = new int[requestCount][];
		protoc.resp_n5Min_s_array = new int[requestCount][];

		protoc.resp_bSuspended_s_array = new byte[requestCount][];

		protoc.resp_nHsl_s_array = new int[requestCount][];
		protoc.resp_nSyl_s_array = new int[requestCount][];

		protoc.resp_nReserved_s_array = new int[requestCount][];

		protoc.resp_nBP_s_array = new int[requestCount][];
		protoc.resp_nSP_s_array = new int[requestCount][];

		protoc.resp_sLinkFlag_s_array = new String[requestCount][];
		protoc.resp_dwsampleNum_s_array = new int[requestCount][];
		protoc.resp_nsampleAvgPrice_s_array = new int[requestCount][];
		protoc.resp_navgStock_s_array = new int[requestCount][];
		protoc.resp_nmarketValue_s_array = new int[requestCount][];
		protoc.resp_nzb_s_array = new int[requestCount][];
		protoc.resp_slevelFlag_s_array = new String[requestCount][];
		protoc.resp_pszBKCode_s_array = new String[requestCount][];
		protoc.resp_pszBKName_s_array = new String[requestCount][];
		protoc.resp_nBKzdf_s_array = new int[requestCount][];
	}
}

/*
 * Converts a StockQuoteProtocol to and from protobuf bytes. Encoding sends one StockQuoteRequest
 * carrying the codes, the market list and a ListInfo. Its field bitmap merges the caller's bitmap
 * with one built from an Android resource array, so the application context must be available
 * through OriginalContext. Decoding parses StockQuoteResponses and fills several dozen parallel
 * resp_ arrays, one slot per StockQuote. Columns that StockQuote does not supply are set to 0 or
 * an empty string, so every slot holds a value. Each response reallocates the arrays, so only the
 * last response's rows remain.
 */
package com.evsanor.service.protocol.hq;

import com.google.protobuf.InvalidProtocolBufferException;
import com.fennovik.common.android.base.OriginalContext;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.AProtocolCoder;
import com.fennovik.common.protocol.ProtocolParserException;
import com.evsanor.service.netreq.R;
import com.evsanor.service.proto.quote.ListInfo;
import com.evsanor.service.proto.quote.StockQuote;
import com.evsanor.service.proto.quote.StockQuoteList;
import com.evsanor.service.proto.quote.StockQuoteRequest;
import com.evsanor.service.proto.quote.StockQuoteRequests;
import com.evsanor.service.proto.quote.StockQuoteResponses;
import com.evsanor.service.protocol.bitmap.BitmapUtils;
import com.evsanor.service.protocol.bitmap.FieldBitmaps;

import java.util.List;

public class StockQuoteListCoder extends AProtocolCoder {

	@Override
	protected void decode(AProtocol p) throws ProtocolParserException {
		decodeStockQuoteResponse((StockQuoteProtocol)p);
	}

	@Override
	protected byte[] encode(AProtocol p) {
		return encodeStockQuoteRequest((StockQuoteProtocol)p);
	}
	
	protected byte[] encodeStockQuoteRequest(StockQuoteProtocol p) {	
		ListInfo.Builder req = ListInfo.newBuilder();
		// The type is fixed at 0 here, whereas BlockListCoder sends req_wType.
		req.setWType(0);
		req.setBSort(p.req_bSort);
		// Same mapping as elsewhere: 0 gives false, and any other value gives true.
		if (p.req_bDirect == 0) {
			req.setBDirect(false);
		} else {
			req.setBDirect(true);
		}
		req.setWFrom(p.req_wFrom);
		req.setWCount(p.req_wCount);
		
		// The caller's bitmap and the bitmap built from the resource int array are merged by
		// FieldBitmaps.combine and turned back into a long. req_bitmap must not be null, because
		// longValue is called on it.
		long reqBitmap = FieldBitmaps.combine(BitmapUtils.fromLong(p.req_bitmap.longValue()), 
				BitmapUtils.fromLong(FieldBitmaps.getWholeBitMap(OriginalContext.getContext()
				        .getResources().getIntArray(R.array.hq_tougug_data_protocol_bitmap)))).longValue();
		req.setBitmap(reqBitmap);

		StockQuoteRequest.Builder reqCodes = StockQuoteRequest.newBuilder();
		// Generated protobuf setters throw NullPointerException on null, so req_pszCodes and
		// req_marketList must be set before encoding.
		reqCodes.setCodes(p.req_pszCodes);
		reqCodes.setMarketList(p.req_marketList);
		reqCodes.setInfo(req.build());
		
		StockQuoteRequests.Builder req_xy = StockQuoteRequests.newBuilder();
		req_xy.addRequest(reqCodes.build());
		return req_xy.build().toByteArray();
	}

	protected void decodeStockQuoteResponse(StockQuoteProtocol p) throws ProtocolParserException {
		// Null receive data returns without touching the protocol or throwing.
		if (p.getReceiveData()==null) return;
		try {
			StockQuoteResponses stockQuoteList = StockQuoteResponses.parseFrom(p.getReceiveData());
			for(int i=0; i<stockQuoteList.getResponseCount(); i++) {
				StockQuoteList stockQuoteElement = stockQuoteList.getResponse(i).getQuoteList();
				ListInfo info = stockQuoteElement.getInfo();
				p.resp_wFrom = info.getWFrom();
				List<StockQuote> stockQuotes  = stockQuoteElement.getStockList();
				// The count comes from the actual stock list size, not from the wCount in the list
				// info, so the arrays always match the items. The list info only supplies wFrom.
				p.resp_wCount = stockQuotes.size();
				
				//初始化结果
				p.resp_wMarketID_s = new int[p.resp_wCount];
				// The arrays are reallocated for each response, so a response with no stocks
				// yields zero-length arrays rather than earlier rows.
				p.resp_wType_s = new short[p.resp_wCount];
				p.resp_pszCode_s = new String[p.resp_wCount];
				p.resp_pszName_s = new String[p.resp_wCount];
				p.resp_pszMark_s = new String[p.resp_wCount];
				p.resp_nZrsp_s = new int[p.resp_wCount];
				p.resp_nZhsj_s = new int[p.resp_wCount];
				p.resp_nJrkp_s = new int[p.resp_wCount];
				p.resp_nZgcj_s = new int[p.resp_wCount];
				p.resp_nZdcj_s = new int[p.resp_wCount];
				p.resp_nZjcj_s = new int[p.resp_wCount];
				p.resp_nCjss_s = new int[p.resp_wCount];
				p.resp_nCjje_s = new int[p.resp_wCount];
				p.resp_nCcl_s = new int[p.resp_wCount];
				p.resp_nHsj_s = new int[p.resp_wCount];
				p.resp_nLimUp_s = new int[p.resp_wCount];
				p.resp_nLimDown_s = new int[p.resp_wCount];
				p.resp_nBjg1_s = new int[p.resp_wCount];
				p.resp_nBss1_s = new int[p.resp_wCount];
				p.resp_nBjg2_s = new int[p.resp_wCount];
				p.resp_nBss2_s = new int[p.resp_wCount];
				p.resp_nBjg3_s = new int[p.resp_wCount];
				p.resp_nBss3_s = new int[p.resp_wCount];
				p.resp_nBjg4_s = new int[p.resp_wCount];
				p.resp_nBss4_s = new int[p.resp_wCount];
				p.resp_nBjg5_s = new int[p.resp_wCount];
				p.resp_nBss5_s = new int[p.resp_wCount];
				p.resp_nSjg1_s = new int[p.resp_wCount];
				p.resp_nSss1_s = new int[p.resp_wCount];
				p.resp_nSjg2_s = new int[p.resp_wCount];
				p.resp_nSss2_s = new int[p.resp_wCount];
				p.resp_nSjg3_s = new int[p.resp_wCount];
				p.resp_nSss3_s = new int[p.resp_wCount];
				p.resp_nSjg4_s = new int[p.resp_wCount];
				p.resp_nSss4_s = new int[p.resp_wCount];
				p.resp_nSjg5_s = new int[p.resp_wCount];
				p.resp_nSss5_s = new int[p.resp_wCount];
				p.resp_nZd_s = new int[p.resp_wCount];
				p.resp_nZdf_s = new int[p.resp_wCount];
				p.resp_nZl_s = new int[p.resp_wCount];
				p.resp_nWb_s = new int[p.resp_wCount];
				p.resp_nLb_s = new int[p.resp_wCount];
				p.resp_n5Min_s = new int[p.resp_wCount];
				p.resp_nCjjj_s = new int[p.resp_wCount];
				// Stored as one byte per row: 1 for suspended, 0 otherwise.
				p.resp_bSuspended_s = new byte[p.resp_wCount];
				p.resp_nHsl_s = new int[p.resp_wCount];
				p.resp_nSyl_s = new int[p.resp_wCount];
				p.resp_nBP_s = new int[p.resp_wCount];
				p.resp_nSP_s = new int[p.resp_wCount];
				p.resp_sLinkFlag_s = new String[p.resp_wCount];
				p.resp_nZZZQValPrice = new int[p.resp_wCount];
				p.resp_sZZZQValPrice = new String[p.resp_wCount];
				p.resp_pszBKCode_s = new int[p.resp_wCount];
				p.resp_pszBKName_s = new String[p.resp_wCount];
				p.resp_nBKzdf_s = new int[p.resp_wCount];
				
				// Index j lines up across every resp_ array, so slot j of each array describes the
				// same stock.
				for (int j = 0; j < p.resp_wCount; j++) {
					StockQuote stockDarta = stockQuotes.get(j);
					p.resp_wMarketID_s[j] = stockDarta.getWMarketID();
					// The type is narrowed to short. A value outside the short range wraps, so
					// 70000 becomes 70000 - 65536 = 4464.
					p.resp_wType_s[j] = (short)stockDarta.getWType();
					p.resp_pszCode_s[j] = stockDarta.getStockCode();
					p.resp_pszName_s[j] = stockDarta.getStockName();
					p.resp_pszMark_s[j] = stockDarta.getMark();
					p.resp_nZrsp_s[j] = stockDarta.getZrsp();
					// Columns with no counterpart in StockQuote are zero-filled, not left at their
					// previous value.
					p.resp_nZhsj_s[j] = 0;
					p.resp_nJrkp_s[j] = stockDarta.getJrkp();
					p.resp_nZgcj_s[j] = stockDarta.getZgcj();
					p.resp_nZdcj_s[j] = stockDarta.getZdcj();
					p.resp_nZjcj_s[j] = stockDarta.getZjcj();
					p.resp_nCjss_s[j] = stockDarta.getCjss();
					p.resp_nCjje_s[j] = stockDarta.getCjje();
					p.resp_nCcl_s[j] = stockDarta.getCcl();
					p.resp_nHsj_s[j] = 0;
					p.resp_nLimUp_s[j] = stockDarta.getLimUp();
					p.resp_nLimDown_s[j] = stockDarta.getLimDown();
					// Only the first of the five Bjg/Bss pairs is read from the message. Pairs 2
					// to 5 are always 0.
					p.resp_nBjg1_s[j] = stockDarta.getBjg1();
					p.resp_nBss1_s[j] = stockDarta.getBss1();
					p.resp_nBjg2_s[j] = 0;
					p.resp_nBss2_s[j] = 0;
					p.resp_nBjg3_s[j] = 0;
					p.resp_nBss3_s[j] = 0;
					p.resp_nBjg4_s[j] = 0;
					p.resp_nBss4_s[j] = 0;
					p.resp_nBjg5_s[j] = 0;
					p.resp_nBss5_s[j] = 0;
					// Likewise, only the first Sjg/Sss pair comes from the message, and pairs 2 to
					// 5 are 0.
					p.resp_nSjg1_s[j] = stockDarta.getSjg1();
					p.resp_nSss1_s[j] = stockDarta.getSss1();
					p.resp_nSjg2_s[j] = 0;
					p.resp_nSss2_s[j] = 0;
					p.resp_nSjg3_s[j] = 0;
					p.resp_nSss3_s[j] = 0;
					p.resp_nSjg4_s[j] = 0;
					p.resp_nSss4_s[j] = 0;
					p.resp_nSjg5_s[j] = 0;
					p.resp_nSss5_s[j] = 0;
					p.resp_nZd_s[j] = stockDarta.getZd();
					p.resp_nZdf_s[j] = stockDarta.getZdf();
					p.resp_nZl_s[j] = 0;
					p.resp_nWb_s[j] = 0;
					p.resp_nLb_s[j] = stockDarta.getLb();
					p.resp_n5Min_s[j] = stockDarta.get5Min();
					p.resp_nCjjj_s[j] = 0;
					// The boolean becomes a byte flag so it fits the byte array allocated above.
					if (stockDarta.getSuspended()) {
						p.resp_bSuspended_s[j] = 1;
					} else {
						p.resp_bSuspended_s[j] = 0;
					}
					p.resp_nHsl_s[j] = stockDarta.getHsl();
					p.resp_nSyl_s[j] = stockDarta.getSyl();
					p.resp_nBP_s[j] = 0;
					p.resp_nSP_s[j] = 0;
					// String columns without a source are filled with empty strings, not left
					// null.
					p.resp_sLinkFlag_s[j] = "";
					p.resp_nZZZQValPrice[j] = 0;
					p.resp_sZZZQValPrice[j] = "";
					p.resp_pszBKCode_s[j] = stockDarta.getBKCode();
					p.resp_pszBKName_s[j] = stockDarta.getBlockName();
					// Unlike BlockListCoder, which reads BKzdf from each item, this coder always
					// sets it to 0.
					p.resp_nBKzdf_s[j] = 0;
				}
			}
		} catch (InvalidProtocolBufferException e) {
			// A parse failure is wrapped in a ProtocolParserException. Unlike BlockListCoder, no
			// stack trace is printed first.
			throw new ProtocolParserException(e.getMessage());
		}
	}
}

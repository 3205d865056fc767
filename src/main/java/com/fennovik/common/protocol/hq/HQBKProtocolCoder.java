/*
 * Builds a protobuf block-ranking request from the sort and paging fields of an HQBKProtocol and
 * unpacks the ranked reply into its parallel resp_ arrays. encode wraps a single Options message
 * in a BlockInfo inside a BlockRankReq. decode walks each BlockRank in the reply. It takes the
 * window and totals from that BlockRank's Options and fills one array slot per item.
 */
package com.fennovik.common.protocol.hq;

import app.stock.proto.StockProto;

import com.google.protobuf.InvalidProtocolBufferException;
import com.fennovik.common.protocol.AProtocolCoder;
import com.fennovik.common.protocol.ProtocolParserException;

import java.util.List;

public class HQBKProtocolCoder extends AProtocolCoder<HQBKProtocol> {

	@Override
	protected byte[] encode(HQBKProtocol p) {
		
		
		StockProto.Options.Builder builderOptions = StockProto.Options.newBuilder();
		builderOptions.setWType(p.req_wType);
		builderOptions.setBSort(p.req_bSort);
		// The int direction flag maps to a boolean: 0 sends false and any other value sends true.
		if(0==p.req_bDirect){
			builderOptions.setBDirect(false);
		}else{
			builderOptions.setBDirect(true);
		}
		builderOptions.setWFrom(p.req_wFrom);
		builderOptions.setWCount(p.req_wCount);
		builderOptions.setFieldsBitMap(0L);
		
		StockProto.BlockInfo.Builder builderBlockInfo = StockProto.BlockInfo.newBuilder();
		builderBlockInfo.setOptions(builderOptions.build());
		
		StockProto.BlockRankReq.Builder builderBlockRankReq = StockProto.BlockRankReq.newBuilder();
		
		builderBlockRankReq.addReqs(builderBlockInfo.build());
		
		return builderBlockRankReq.build().toByteArray();
	}

	@Override
	protected void decode(HQBKProtocol p) throws ProtocolParserException {
		
		// With no received data, decode returns without touching any resp_ field.
		if(null!=p.getReceiveData()){
			try{
				
				StockProto.MultiBlockRankRep blockRankRep = StockProto.MultiBlockRankRep.parseFrom(p.getReceiveData());		
				

				for(int i=0;i<blockRankRep.getRepsCount();i++){
					StockProto.BlockRank blockRank=blockRankRep.getReps(i);
					StockProto.Options options= blockRank.getOptions();
					// These fields are overwritten for each BlockRank, so when the reply holds
					// several, the last one's values remain.
					p.resp_wFrom=options.getWFrom();//起始位置

					List<StockProto.BlockRankItem> blockRankItemLis=blockRank.getDataArrList();						
					p.resp_wCount=options.getWCount();
					p.resp_wTotalCount=options.getWTotalCount();
					// When the reported count is zero or less, no arrays are allocated and any
					// arrays from an earlier decode stay in place.
					if (p.resp_wCount > 0) {
						p.resp_wMarketID_s = new int[p.resp_wCount];
						p.resp_wType_s = new int[p.resp_wCount];
						p.resp_nBKzdf_s = new int[p.resp_wCount];
						p.resp_pszBKCode_s = new String[p.resp_wCount];
						p.resp_pszBKName_s = new String[p.resp_wCount];
						p.resp_nLzStockCode_s = new String[p.resp_wCount];
						p.resp_nLZStockName_s = new String[p.resp_wCount];
						p.resp_nFirstZdf_s = new int[p.resp_wCount];
						p.resp_nFirstPrice_s = new int[p.resp_wCount];
						
						for (int j = 0; j < blockRankItemLis.size(); j++) {
							StockProto.BlockRankItem blockRankItem=blockRankItemLis.get(j);
							// Market ID and type are copied from the request, not read from the
							// item, so every row repeats the values that were asked for.
							p.resp_wMarketID_s[j] = p.req_wMarketID;
							p.resp_wType_s[j] = p.req_wType;
							p.resp_nBKzdf_s[j]=blockRankItem.getFZdf();
							p.resp_pszBKCode_s[j]=blockRankItem.getSCode();
							p.resp_pszBKName_s[j]=blockRankItem.getPszBkName();
							p.resp_nLzStockCode_s[j]=blockRankItem.getSStockCode();
							p.resp_nLZStockName_s[j]=blockRankItem.getPszStockName();
							p.resp_nFirstZdf_s[j]=blockRankItem.getFirstZdf();
							p.resp_nFirstPrice_s[j]=blockRankItem.getFirstPrice();
						}
					}
				}	

			}catch(InvalidProtocolBufferException e){
				// A malformed body is printed and reported as a parse error.
				e.printStackTrace();
				throw new ProtocolParserException(e.getMessage());
			}
		}
	}
}

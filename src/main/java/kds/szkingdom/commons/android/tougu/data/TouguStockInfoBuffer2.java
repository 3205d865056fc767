/*
 * Keeps one shared, insertion-ordered list of StockInfoEntity2 entries, skipping duplicates, and
 * converts it into request strings or grouped display data. Entries are added through the
 * overloads, which append only when no equal entry is already present. getStockListData joins
 * codes and market IDs with commas, getStockEntityMap groups entries by bkName, and
 * getStockEntityListContainBkName turns the groups into a flat header-then-members list. Every
 * caller works on the same eagerly built instance and its live list, so clearing it affects all of
 * them.
 */
package kds.szkingdom.commons.android.tougu.data;

import com.fennovik.common.protocol.tougu.entity.PortfolioInfoEntity2;
import com.fennovik.common.protocol.tougu.entity.StockInfoEntity2;
import com.fennovik.commons.util.StringUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TouguStockInfoBuffer2 {
	private List<StockInfoEntity2> mStockEntityList = new ArrayList<StockInfoEntity2>();
	/**
	 * Built when the class loads, so getInstance always returns this same non-null object.
	 */
	private static TouguStockInfoBuffer2 mTouguStockInfoBuffer = new TouguStockInfoBuffer2();
	
	private TouguStockInfoBuffer2(){
	}
	
	public static TouguStockInfoBuffer2 getInstance(){
		return mTouguStockInfoBuffer;
	}
	
	public void clearStockEntityList(){
		mStockEntityList.clear();
	}
	
	public void addStocInfoEntity(String stockCode,String marketID,String bkCode){
		StockInfoEntity2 stockEntity = new StockInfoEntity2(stockCode, marketID, bkCode);
		// Duplicates are judged by StockInfoEntity2's equals; an equal entry already in the list
		// means nothing is added.
		if(!mStockEntityList.contains(stockEntity)){
			mStockEntityList.add(stockEntity);
		}
	}

	public void addStocInfoEntity(String stockCode,String marketID,String bkCode,String bkName){
		StockInfoEntity2 stockEntity = new StockInfoEntity2(stockCode, marketID, bkCode,bkName);
		if(!mStockEntityList.contains(stockEntity)){
			mStockEntityList.add(stockEntity);
		}
	}
	
	public void addStocInfoEntity(StockInfoEntity2 stockInfoEntity){
		if(!mStockEntityList.contains(stockInfoEntity)){
			mStockEntityList.add(stockInfoEntity);
		}
	}

	/**
	 * Gives null for an empty list; otherwise gives {codes, markets}, each joined with commas in
	 * list order. When an entry's marketID is empty, a code starting with "0" contributes 1, one
	 * starting with "6" contributes 2, and any other code contributes nothing. For example, 000002
	 * without a market and 600036 with market 2 yield {"000002,600036", "1,2"}.
	 */
	public String[] getStockListData(){
		StringBuilder stockCode = new StringBuilder();
		StringBuilder marketID = new StringBuilder();
		String [] stockCodes = null;
		List<StockInfoEntity2> mStockEntityList = getStockEntityList();
		StockInfoEntity2 stockInfoEntity = null;
		int listSize = 0;

		if((listSize=mStockEntityList.size()) == 0){
			return stockCodes;
		}else{
			stockInfoEntity = mStockEntityList.get(0);
			stockCode.append(stockInfoEntity.stockCode);
			String marketId = stockInfoEntity.marketID;
			if(StringUtils.isEmpty(marketId)){
				String firstChar = stockInfoEntity.stockCode.substring(0, 1);
				if("0".equals(firstChar)){
					marketID.append(1);
				}else if("6".equals(firstChar)){
					marketID.append(2);
				}
			}else{
				marketID.append(stockInfoEntity.marketID);
			}

			for(int i=1; i<listSize; i++){
				stockInfoEntity = mStockEntityList.get(i);
				stockCode.append(",").append(stockInfoEntity.stockCode);
				marketId = stockInfoEntity.marketID;
				if(StringUtils.isEmpty(marketId)){
					String firstChar = stockInfoEntity.stockCode.substring(0, 1);
					if("0".equals(firstChar)){
						marketID.append(",").append(1);
					}else if("6".equals(firstChar)){
						marketID.append(",").append(2);
					}
				}else{
					marketID.append(",").append(stockInfoEntity.marketID);
				}
			}

			stockCodes = new String[2];
			stockCodes[0] = stockCode.toString();
			stockCodes[1] = marketID.toString();
			return stockCodes;
		}
	}
	
	/**
	 * Hands out the field itself, so additions or removals through the returned list change the
	 * shared buffer.
	 */
	public List<StockInfoEntity2> getStockEntityList(){
		return mStockEntityList;
	}
	
	/**
	 * Each bkName group becomes a PortfolioInfoEntity2 built from its first entry's bkCode and
	 * bkName, followed by all of the group's entries. For example, A in X, B in Y and C in X give
	 * [X header, A, C, Y header, B].
	 */
	public List<Object> getStockEntityListContainBkName(){
		//StockInfoEntity组合重点组合，BkName策略组头文件
		Map<String, List<StockInfoEntity2>> mapData = getStockEntityMap();
		List<Object> listData = new ArrayList<Object>();
		for(String bkName:mapData.keySet()){
			StockInfoEntity2 entity = mapData.get(bkName).get(0);
			PortfolioInfoEntity2 portfolioInfoEntity = new PortfolioInfoEntity2(entity.bkCode, entity.bkName, mapData.get(bkName));
			listData.add(portfolioInfoEntity);
			listData.addAll(mapData.get(bkName));
		}
		return listData;
	}
	
	public Map<String, List<StockInfoEntity2>> getStockEntityMap(){
		// Insertion order of LinkedHashMap keeps groups ordered by where their bkName first
		// occurs.
		Map<String, List<StockInfoEntity2>> mapData = new LinkedHashMap<String, List<StockInfoEntity2>>();
		List<StockInfoEntity2> listInfo = null;
		for(StockInfoEntity2 entity : mStockEntityList){
			listInfo = mapData.get(entity.bkName);
			if(listInfo != null){
				listInfo.add(entity);
			}else{
				List<StockInfoEntity2> listTmp = new ArrayList<StockInfoEntity2>();
				listTmp.add(entity);
				mapData.put(entity.bkName, listTmp);
			}
		}
		return mapData;
	}
	
	/**
	 * Compares code and market ignoring case and returns the first entry that matches both, or
	 * null.
	 */
	public StockInfoEntity2 getStockInfoEntity(String stockCode,String marketID){
		for(StockInfoEntity2 stockEntity : mStockEntityList){
			if(stockEntity.stockCode.equalsIgnoreCase(stockCode) && stockEntity.marketID.equalsIgnoreCase(marketID)){
				return stockEntity;
			}
		}
		return null;
	}
	
	public void deleteStockInfoEntity2(String stockCode,String marketID){
		StockInfoEntity2 entity = null;
		// Scanning continues past a match, so the last matching entry is the one removed. With no
		// match, null is handed to remove.
		for(StockInfoEntity2 stockEntity : mStockEntityList){
			if(stockEntity.stockCode.equalsIgnoreCase(stockCode) && stockEntity.marketID.equalsIgnoreCase(marketID)){
				entity = stockEntity;
			}
		}
		mStockEntityList.remove(entity);
	}
}

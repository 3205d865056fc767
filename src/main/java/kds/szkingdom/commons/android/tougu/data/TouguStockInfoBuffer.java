/*
 * Holds one process-wide list of stock entries in insertion order, skipping duplicates, and turns
 * it into request strings or grouped display data. The add methods build or accept an entry and
 * append it only when no equal entry is already present. getStockListData flattens the list into
 * comma-joined codes and market IDs, getStockEntityMap groups entries by bkName, and
 * getStockEntityListContainBkName expands those groups into a header-then-members list. All
 * callers share the single eagerly created instance and its live list, so clearStockEntityList
 * from one caller empties it for every caller.
 */
package kds.szkingdom.commons.android.tougu.data;

import com.fennovik.common.protocol.tougu.entity.PortfolioInfoEntity;
import com.fennovik.common.protocol.tougu.entity.StockInfoEntity;
import com.fennovik.commons.util.StringUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

//股票池
public class TouguStockInfoBuffer {
	private List<StockInfoEntity> mStockEntityList = new ArrayList<StockInfoEntity>();//存放股票的bean
	/**
	 * Created when the class loads, so getInstance never returns null.
	 */
	private static TouguStockInfoBuffer mTouguStockInfoBuffer = new TouguStockInfoBuffer();
	
	private TouguStockInfoBuffer(){
	}
	
	public static TouguStockInfoBuffer getInstance(){
		return mTouguStockInfoBuffer;
	}
	
	public void clearStockEntityList(){
		mStockEntityList.clear();
	}
	
	public void addStocInfoEntity(String stockCode,String marketID,String bkCode){
		StockInfoEntity stockEntity = new StockInfoEntity(stockCode, marketID, bkCode);
		// The duplicate check uses the entity's equals; if an equal entry is already present, the
		// list is left unchanged.
		if(!mStockEntityList.contains(stockEntity)){
			mStockEntityList.add(stockEntity);
		}
	}

	public void addStocInfoEntity(String stockCode,String marketID,String bkCode,String bkName){
		StockInfoEntity stockEntity = new StockInfoEntity(stockCode, marketID, bkCode,bkName);
		if(!mStockEntityList.contains(stockEntity)){
			mStockEntityList.add(stockEntity);
		}
	}
	
	public void addStocInfoEntity(StockInfoEntity stockInfoEntity){
		if(!mStockEntityList.contains(stockInfoEntity)){
			mStockEntityList.add(stockInfoEntity);
		}
	}

	/**
	 * Returns null for an empty list; otherwise returns a two-element array of comma-joined codes
	 * and comma-joined market IDs in list order. An empty marketID is derived from the code's
	 * first character: "0" gives 1, "6" gives 2, and any other first character appends nothing for
	 * that entry. For example, 000001 with no market followed by 600000 with market 2 gives
	 * {"000001,600000", "1,2"}.
	 */
	public String[] getStockListData(){
		StringBuilder stockCode = new StringBuilder();
		StringBuilder marketID = new StringBuilder();
		String [] stockCodes = null;
		List<StockInfoEntity> mStockEntityList = getStockEntityList();
		StockInfoEntity stockInfoEntity = null;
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
	 * Returns the field itself rather than a copy, so changes made through it reach every user of
	 * the singleton.
	 */
	public List<StockInfoEntity> getStockEntityList(){
		return mStockEntityList;
	}
	
	/**
	 * Builds a flat list in which each bkName group is led by a PortfolioInfoEntity made from the
	 * group's first entry's bkCode and bkName, followed by the group's entries. For example, A in
	 * X, B in Y and C in X give [X header, A, C, Y header, B].
	 */
	public List<Object> getStockEntityListContainBkName(){
		//StockInfoEntity组合重点组合，BkName策略组头文件
		Map<String, List<StockInfoEntity>> mapData = getStockEntityMap();
		List<Object> listData = new ArrayList<Object>();
		for(String bkName:mapData.keySet()){
			StockInfoEntity entity = mapData.get(bkName).get(0);
			PortfolioInfoEntity portfolioInfoEntity = new PortfolioInfoEntity(entity.bkCode, entity.bkName, mapData.get(bkName));
			listData.add(portfolioInfoEntity);
			listData.addAll(mapData.get(bkName));
		}
		return listData;
	}
	
	public Map<String, List<StockInfoEntity>> getStockEntityMap(){
		// LinkedHashMap keeps the groups in the order in which each bkName first appears in the
		// list.
		Map<String, List<StockInfoEntity>> mapData = new LinkedHashMap<String, List<StockInfoEntity>>();
		List<StockInfoEntity> listInfo = null;
		for(StockInfoEntity entity : mStockEntityList){
			listInfo = mapData.get(entity.bkName);
			if(listInfo != null){
				listInfo.add(entity);
			}else{
				List<StockInfoEntity> listTmp = new ArrayList<StockInfoEntity>();
				listTmp.add(entity);
				mapData.put(entity.bkName, listTmp);
			}
		}
		return mapData;
	}
	
	/**
	 * Matches both code and market without regard to case and returns the first hit, or null when
	 * nothing matches.
	 */
	public StockInfoEntity getStockInfoEntity(String stockCode,String marketID){
		for(StockInfoEntity stockEntity : mStockEntityList){
			if(stockEntity.stockCode.equalsIgnoreCase(stockCode) && stockEntity.marketID.equalsIgnoreCase(marketID)){
				return stockEntity;
			}
		}
		return null;
	}
	
	public void deleteStockInfoEntity(String stockCode,String marketID){
		StockInfoEntity entity = null;
		// The loop does not stop at a match, so when several entries match, the last one is
		// removed. When nothing matches, entity stays null and null is passed to remove.
		for(StockInfoEntity stockEntity : mStockEntityList){
			if(stockEntity.stockCode.equalsIgnoreCase(stockCode) && stockEntity.marketID.equalsIgnoreCase(marketID)){
				entity = stockEntity;
			}
		}
		mStockEntityList.remove(entity);
	}
}

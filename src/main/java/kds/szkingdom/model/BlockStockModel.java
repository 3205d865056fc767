/*
 * Holds four text fields for one sector: its code, market, product type and name. The plain
 * accessors set and return them with no checks, so any field may stay null.
 */
package kds.szkingdom.model;

public class BlockStockModel {
	private String blockId;        //板块代码
	private String marketId;       //板块市场
	private String productType;    //产品类型
	private String blockName;      //板块名称

	public String getBlockId() {
		return blockId;
	}

	public void setBlockId(String blockId) {
		this.blockId = blockId;
	}

	public String getMarketId() {
		return marketId;
	}

	public void setMarketId(String marketId) {
		this.marketId = marketId;
	}

	public String getProductType() {
		return productType;
	}

	public void setProductType(String productType) {
		this.productType = productType;
	}

	public String getBlockName() {
		return blockName;
	}

	public void setBlockName(String blockName) {
		this.blockName = blockName;
	}
}

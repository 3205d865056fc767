/*
 * Holds the holdings request fields and the decoded positions; the coder stores the list through
 * setList.
 */
package com.fennovik.common.protocol.tougu;

import com.fennovik.common.protocol.AProtocol;

import com.fennovik.common.protocol.tougu.entity.StockGroupEntity;

import java.util.List;

/**
 * 投顾组合持仓：{"errCode","errMsg","stocks":[{持仓}]}
 */
public class GroupStoreProtocol extends AProtocol {

	public String req_groupId;	// 组合ID
	public String req_appId;	// APPID

	/**
	 * Private and not named resp_, so hasData never looks at it; null before decoding.
	 */
	private List<StockGroupEntity> list;

	public GroupStoreProtocol(String id) {
		super(id, false);
		isJson = true;
		subFunUrl = "/api/tougu/group/store";
	}

	public List<StockGroupEntity> getList() {
		return list;
	}

	public void setList(List<StockGroupEntity> list) {
		this.list = list;
	}

}

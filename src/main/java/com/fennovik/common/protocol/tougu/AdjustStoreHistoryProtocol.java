/*
 * Holds the paged trade-history request fields and the decoded records; the coder builds the list
 * and stores it through setList.
 */
package com.fennovik.common.protocol.tougu;

import com.fennovik.common.protocol.AProtocol;

import com.fennovik.common.protocol.tougu.entity.AdjustStoreHistoryEntity;

import java.util.List;

/**
 * 投顾组合调仓记录：{"errCode","errMsg","records":[{调仓}]}
 */
public class AdjustStoreHistoryProtocol extends AProtocol {

	public String req_userId;	// 用户ID
	public String req_groupId;	// 组合ID
	public String req_page;	// 页码
	public String req_count;	// 每页条数
	public String req_appId;	// APPID

	/**
	 * Private and not named resp_, so YTNetReceiveListener's reflection never sees it; null until
	 * a reply decodes.
	 */
	private List<AdjustStoreHistoryEntity> list;

	public AdjustStoreHistoryProtocol(String id) {
		super(id, false);
		isJson = true;
		subFunUrl = "/api/tougu/group/history";
	}

	public List<AdjustStoreHistoryEntity> getList() {
		return list;
	}

	public void setList(List<AdjustStoreHistoryEntity> list) {
		this.list = list;
	}

}

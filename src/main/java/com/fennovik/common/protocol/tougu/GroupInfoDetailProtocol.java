/*
 * Holds the group-detail request fields and the decoded groups; the coder fills the list through
 * setList.
 */
package com.fennovik.common.protocol.tougu;

import com.fennovik.common.protocol.AProtocol;

import com.fennovik.common.protocol.tougu.entity.GroupInfoDetailEntity;

import java.util.List;

/**
 * 投顾组合信息：{"errCode","errMsg","groups":[{"id","name","idea","sfyc"}]}
 */
public class GroupInfoDetailProtocol extends AProtocol {

	public String req_groupId;	// 组合ID
	public String req_appId;	// APPID

	/**
	 * Private, so YTNetReceiveListener.hasData does not inspect it; null until decoded.
	 */
	private List<GroupInfoDetailEntity> list;

	public GroupInfoDetailProtocol(String id) {
		super(id, false);
		isJson = true;
		subFunUrl = "/api/tougu/group/detail";
	}

	public List<GroupInfoDetailEntity> getList() {
		return list;
	}

	public void setList(List<GroupInfoDetailEntity> list) {
		this.list = list;
	}

}

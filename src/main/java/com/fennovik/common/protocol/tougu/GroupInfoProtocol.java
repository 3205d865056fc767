/*
 * Holds the paged group-list request fields, the decoded groups and their count.
 */
package com.fennovik.common.protocol.tougu;

import com.fennovik.common.protocol.AProtocol;

import com.fennovik.common.protocol.tougu.entity.GroupInfoEntity;

import java.util.List;

/**
 * 投顾组合列表：{"errCode","errMsg","groups":[{组合}]}
 */
public class GroupInfoProtocol extends AProtocol {

	public String req_userId;	// 用户ID
	public String req_type;	// 列表类型：3 我的关注
	public String req_page;	// 页码
	public String req_count;	// 每页条数
	public String req_appId;	// APPID

	/**
	 * Number of groups on this page as decoded, set from the list size; being an int, hasData
	 * ignores it.
	 */
	public int resp_count;
	private List<GroupInfoEntity> list;

	public GroupInfoProtocol(String id) {
		super(id, false);
		isJson = true;
		subFunUrl = "/api/tougu/group/list";
	}

	public List<GroupInfoEntity> getList() {
		return list;
	}

	public void setList(List<GroupInfoEntity> list) {
		this.list = list;
	}

}

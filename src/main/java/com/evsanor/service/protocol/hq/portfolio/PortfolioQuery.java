/*
 * Request and response message for looking up one user's saved stock list. The four req_ fields
 * identify the client and the user, and the result comes back in resp_portfolio.
 */
package com.evsanor.service.protocol.hq.portfolio;

import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.hq.zxjt.Portfolio;

/**
 * 用户自选股查询
 */
public class PortfolioQuery extends AProtocol {
	/** 请求：客户端 */
	public String req_clientName;
	/** 请求：客户端版本 */
	public String req_clientVersion;
	/** 请求：用户类称 */
	public String req_userCategory;
	/** 请求：用户ID */
	public String req_userId;

	/** 响应：用户自选股信息 */
	public Portfolio resp_portfolio;

	protected PortfolioQuery() {
		super(null, false);
	}
}

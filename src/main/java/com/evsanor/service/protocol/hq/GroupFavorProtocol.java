/*
 * Plain data holder with two request strings, req_group and req_favors, and no response fields.
 */
package com.evsanor.service.protocol.hq;

import com.fennovik.common.protocol.AProtocol;

public class GroupFavorProtocol extends AProtocol
{

	protected GroupFavorProtocol() {
		super(null, false);
	}

	public String req_group;

	public String req_favors;
}

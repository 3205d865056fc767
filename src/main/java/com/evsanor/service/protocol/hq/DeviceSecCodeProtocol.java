/*
 * Plain data holder with two request strings, a device ID and a phone number, and one response
 * string, resp_secCode.
 */
package com.evsanor.service.protocol.hq;

import com.fennovik.common.protocol.AProtocol;

public class DeviceSecCodeProtocol extends AProtocol
{

	protected DeviceSecCodeProtocol() {
		super(null, false);
	}

	public String req_deviceID;
	public String req_phoneNum;
	public String resp_secCode;
}

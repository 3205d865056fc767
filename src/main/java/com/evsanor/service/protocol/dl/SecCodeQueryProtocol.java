/*
 * Carries a security-code query keyed by req_cpid, phone number and device ID, with the server's
 * code returned in resp_secCode.
 */
package com.evsanor.service.protocol.dl;

import com.fennovik.common.protocol.AProtocol;

public class SecCodeQueryProtocol extends AProtocol {
	
    // protocol request params
    public String req_cpid;
    public String req_phoneNum;
    public String req_deviceID;
	
    // protocol response params
    public String resp_secCode;
    
    protected SecCodeQueryProtocol() {
	    super(null, false);
    }
	
}

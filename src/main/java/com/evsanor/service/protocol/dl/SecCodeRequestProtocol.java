/*
 * Has the same request fields as SecCodeQueryProtocol plus req_cmdVersion, and the code returned
 * by the server lands in resp_secCode.
 */
package com.evsanor.service.protocol.dl;

import com.fennovik.common.protocol.AProtocol;

public class SecCodeRequestProtocol extends AProtocol {
	
    // protocol request params
    public String req_cpid;
    public String req_phoneNum;
    public String req_deviceID;
    public String req_cmdVersion;
	
    // protocol response params
    public String resp_secCode;
    
    protected SecCodeRequestProtocol() {
	    super(null, false);
    }
	
}

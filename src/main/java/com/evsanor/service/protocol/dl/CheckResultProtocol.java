/*
 * Holds two string response fields, flag and type, read back from a check-result request.
 */
package com.evsanor.service.protocol.dl;

import com.fennovik.common.protocol.AProtocol;

public class CheckResultProtocol extends AProtocol {
	
    // protocol response params
    public String resp_flag;
    public String resp_type;
    
    protected CheckResultProtocol() {
	    super(null, false);
    }
	
}

/*
 * Carries a registration request: phone number, security code, device ID, type and invitation code
 * go out, and a sign token comes back.
 */
package com.evsanor.service.protocol.dl;

import com.fennovik.common.protocol.AProtocol;

public class RegisterProtocol extends AProtocol {
	
    // protocol request params
    public String req_phoneNum;
    public String req_secCode;
    public String req_deviceID;
    public String req_type;
    public String invitation_code;
	
    // protocol response params
    public String resp_sign_token;
    
    protected RegisterProtocol() {
	    super(null, false);
    }
	
}

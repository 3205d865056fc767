/*
 * Sends a numeric user ID and receives profile strings (level, name, fundId, mobileId and avatar)
 * plus the reply's integer return code, status and message.
 */
package com.evsanor.service.protocol.user;

import com.fennovik.common.protocol.AProtocol;

public class UserInfoProtocol extends AProtocol {
    // protocol request params
    public int req_userId;

    // protocol response params
    public String resp_mobileId;
    public String resp_avatar;
    public String resp_userId;
    public String resp_level;

    public String resp_name;
    public String resp_fundId;

    public int resp_returnCode;
    public String resp_message;
    public int resp_status;
    protected UserInfoProtocol() {
        super(null, false);
    }

}

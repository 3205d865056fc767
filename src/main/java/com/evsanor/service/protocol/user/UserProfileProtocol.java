/*
 * Sends a user's level, name, IDs and avatar as strings and receives only an integer return code,
 * status and message, the same reply fields UserInfoProtocol carries.
 */
package com.evsanor.service.protocol.user;

import com.fennovik.common.protocol.AProtocol;

public class UserProfileProtocol extends AProtocol {
    // protocol request params
    public String req_level;
    public String req_name;
    public String req_userId;
    public String req_fundId;
    public String req_mobileId;
    public String req_avatar;

    // protocol response params
    public int resp_returnCode;
    public String resp_message;
    public int resp_status;


    protected UserProfileProtocol() {
        super(null, false);
    }

}

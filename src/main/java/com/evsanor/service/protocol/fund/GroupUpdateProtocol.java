/*
 * Plain carrier of public string fields for a group update: the req_ fields hold its inputs, and
 * the resp_ fields hold its error code and message.
 */
package com.evsanor.service.protocol.fund;

import com.fennovik.common.protocol.AProtocol;

public class GroupUpdateProtocol extends AProtocol {
    public String req_groupId;
    public String req_userID;
    public String req_groupName;
    public String req_groupHide;
    public String req_addvice;
    public String resp_errCode;
    public String resp_errMsg;

    protected GroupUpdateProtocol() {
        super(null, false);
    }
}

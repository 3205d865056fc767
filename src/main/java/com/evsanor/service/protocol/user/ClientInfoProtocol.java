/*
 * Sends req_bacc, device ID and phone number. It receives the client's ID, name and branch number,
 * plus the ID, name, phone and type of the client's manager.
 */
package com.evsanor.service.protocol.user;

import com.fennovik.common.protocol.AProtocol;

public class ClientInfoProtocol extends AProtocol {
    // protocol request params
    public String req_bacc;
    public String req_deviceId;
    public String req_phoneNum;

    // protocol response params
    public String resp_clientId;
    public String resp_clientName;
    public String resp_branchNo;
    public String resp_managerId;
    public String resp_managerName;
    public String resp_managerTel;
    public String resp_managerType;

    protected ClientInfoProtocol() {
        super(null, false);
    }

}

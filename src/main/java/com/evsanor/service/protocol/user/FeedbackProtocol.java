/*
 * Holds one user-feedback submission. The text, device, app and OS details, and two contact
 * numbers all go out as strings, and the server's reply text comes back in resp_replyContent.
 */
package com.evsanor.service.protocol.user;

import com.fennovik.common.protocol.AProtocol;

public class FeedbackProtocol extends AProtocol {
    // protocol request params
    public String req_deviceId;
    public String req_appId;
    public String req_feedback;
    public String req_phoneModel;
    public String req_osType;
    public String req_osVersion;
    public String req_appType;
    public String req_appVersion;
    public String req_phoneNumber;
    public String req_qqNumber;

    // protocol response params
    public String resp_replyContent;

    protected FeedbackProtocol() {
        super(null, false);
    }

}

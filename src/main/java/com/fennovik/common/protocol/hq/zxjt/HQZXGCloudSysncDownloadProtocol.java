/*
 * Holds the request fields for a favourites download call and the portfolio that comes back in the
 * reply.
 */
package com.fennovik.common.protocol.hq.zxjt;

import com.fennovik.common.protocol.AProtocol;

public class HQZXGCloudSysncDownloadProtocol extends AProtocol {

    public String req_userId;
    public String req_clientName;
    public String req_clientVersion;
    public String req_userCategory;

    public Portfolio resp_portfolio;

    public HQZXGCloudSysncDownloadProtocol(final String protocolName) {
        super(protocolName, true);
        isJson = true;
        // This is the relative path for this call, and it differs from the upload protocol's path
        // only in the download segment.
        subFunUrl = "/api/system/favor/download/v1.0/";
    }
}

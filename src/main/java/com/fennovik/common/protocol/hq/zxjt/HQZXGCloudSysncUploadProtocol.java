/*
 * Mirrors the download protocol, but the portfolio, with its groups of stock entries, travels in
 * the request under the favourites upload path.
 */
package com.fennovik.common.protocol.hq.zxjt;

import com.fennovik.common.protocol.AProtocol;

@SuppressWarnings("ALL")
public class HQZXGCloudSysncUploadProtocol extends AProtocol {

    public String req_userId;
    public String req_clientName;
    public String req_clientVersion;
    public String req_userCategory;
    public Portfolio req_portfolio;

    public HQZXGCloudSysncUploadProtocol(final String protocolName) {
        super(protocolName, true);
        isJson = true;
        subFunUrl = "/api/system/favor/upload/v1.0/";
    }
}

/*
 * Carries the four credential fields of an OAuth2-style token request, plus the token and error
 * strings parsed from its JSON reply.
 */
package com.fennovik.common.protocol.personalcenter;

import com.fennovik.common.protocol.AProtocol;

@SuppressWarnings("ALL")
public class ThingsPersonalProtocol extends AProtocol {
    public String client_id;
    public String client_secret;
    public String provision_key;
    public String grant_type;

    public String resp_refresh_token;
    public String resp_token_type;
    public String resp_access_token;
    public String resp_expires_in;
    public String resp_error_info;
    public String resp_error_code;

    public ThingsPersonalProtocol(final String protocolName) {
        super(protocolName, false);
        isJson = true;
        // Relative path with no leading slash, unlike the favourites paths.
        subFunUrl = "oauth2/token";
    }
}

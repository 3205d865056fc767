/*
 * Holds only reply data, the title strings its coder decodes from a JSON reply.
 */
package com.fennovik.common.protocol.other;

import com.fennovik.common.protocol.AProtocol;

@SuppressWarnings("ALL")
public class HLJJTitleProtocol extends AProtocol {
    public String[] resp_titles;

    public HLJJTitleProtocol(final String protocolName) {
        super(protocolName, false);
        isJson = true;
    }
}

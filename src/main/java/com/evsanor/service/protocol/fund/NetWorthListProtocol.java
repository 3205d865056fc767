/*
 * Wraps a list of NetWorthEntity rows; setList keeps the caller's own list rather than a copy, and
 * the field stays null until setList is called.
 */
package com.evsanor.service.protocol.fund;

import com.fennovik.common.protocol.AProtocol;
import com.evsanor.service.protocol.fund.entity.NetWorthEntity;

import java.util.List;

public class NetWorthListProtocol extends AProtocol{
    private List<NetWorthEntity> list;

    public void setList(List<NetWorthEntity> list) {
        this.list = list;
    }

    protected NetWorthListProtocol() {
        super(null, false);
    }
}

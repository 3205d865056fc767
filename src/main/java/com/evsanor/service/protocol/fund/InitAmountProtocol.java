/*
 * Carrier with only resp_ string fields, for an initial amount plus an error code and message.
 */
package com.evsanor.service.protocol.fund;

import com.fennovik.common.protocol.AProtocol;

public class InitAmountProtocol extends AProtocol {;
    public String resp_initAmount;
    public String resp_errCode;
    public String resp_errMsg;
    protected InitAmountProtocol() {
        super(null, false);
    }
}

/*
 * JSON protocol for the /api/fund/fund_report path, declaring no request or response fields of its
 * own.
 */
package com.evsanor.service.protocol.fund;

import com.fennovik.common.protocol.AProtocol;

/**
 * 基金报告，编解码见 ProtocolCoderInit 登记的 JSON 编解码器
 */
public class FundReportProtocol extends AProtocol {

    protected FundReportProtocol() {
        super(null, false);
        isJson = true;
        subFunUrl = "/api/fund/fund_report";
    }
}

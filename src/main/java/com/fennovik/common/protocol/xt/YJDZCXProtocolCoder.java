/*
 * Serializes a single query request into a binary layout and parses the reply into parallel
 * per-entry arrays on the protocol object. encode writes three identifier strings, two 32-bit ints
 * and five parameter strings in a fixed order. decode reads a short count, then for each entry two
 * ints, five strings and up to three trailing fields that depend on the command version. The
 * protocol object is the shared state: request fields are read from it, and response arrays are
 * allocated and filled on it.
 */
package com.fennovik.common.protocol.xt;

import com.fennovik.common.protocol.AProtocolCoder;
import com.fennovik.common.protocol.ProtocolParserException;
import com.fennovik.common.protocol.coder.RequestCoder;
import com.fennovik.common.protocol.coder.ResponseDecoder;

public class YJDZCXProtocolCoder extends AProtocolCoder<YJDZCXProtocol>
{
  @Override
  protected byte[] encode(final YJDZCXProtocol p)
  {
    // Fields are appended in the exact order the receiver reads them, so reordering any add call
    // changes the wire layout.
    RequestCoder en = new RequestCoder();

    en.addString(p.req_sCPID, false);
    en.addString(p.req_sIdentifierType, false);
    en.addString(p.req_sIdentifier, false);

    en.addInt32(p.req_nOrderId);
    en.addInt32(p.req_nServiceId);

    // A null parameter is still passed to addString rather than skipped, so every request makes
    // the same number of add calls in the same order.
    if (p.req_sParam1 != null)
    {
      en.addString(p.req_sParam1, false);
    }
    else
    {
      en.addString(null, false);
    }
    if (p.req_sParam2 != null)
    {
      en.addString(p.req_sParam2, false);
    }
    else
    {
      en.addString(null, false);
    }
    if (p.req_sParam3 != null)
    {
      en.addString(p.req_sParam3, false);
    }
    else
    {
      en.addString(null, false);
    }

    if (p.req_sParam4 != null)
    {
      en.addString(p.req_sParam4, false);
    }
    else
    {
      en.addString(null, false);
    }
    if (p.req_sParam5 != null)
    {
      en.addString(p.req_sParam5, false);
    }
    else
    {
      en.addString(null, false);
    }
    return en.getData();
  }

  @Override
  protected void decode(final YJDZCXProtocol p)
      throws ProtocolParserException
  {
    ResponseDecoder de = new ResponseDecoder(p.getReceiveData());

    // the command version decides which optional fields follow each entry
    int notBackcount = p.getCmdVersion();
    // A count of zero or less leaves resp_wCount and every response array untouched, so callers
    // keep their previous or default values.
    short iCount = de.getShort();
    if (iCount > 0)
    {
      p.resp_wCount = iCount;

      p.resp_nOrderId_s = new int[iCount];
      p.resp_nServiceId_s = new int[iCount];
      p.resp_sParam1_s = new String[iCount];
      p.resp_sParam2_s = new String[iCount];
      p.resp_sParam3_s = new String[iCount];
      p.resp_sParam4_s = new String[iCount];
      p.resp_sParam5_s = new String[iCount];
      p.resp_wChannel_s = new short[iCount];
      p.resp_wsStockName_s = new String[iCount];
      p.resp_wMarketID_s = new short[iCount];

      // Each read must match the per-entry layout exactly; for example, at command version 2 each
      // entry consumes the channel and the stock name, and resp_wMarketID_s[i] stays 0.
      for (int i = 0; i < iCount; i++)
      {
        p.resp_nOrderId_s[i] = de.getInt();
        p.resp_nServiceId_s[i] = de.getInt();
        p.resp_sParam1_s[i] = (de.getString());
        p.resp_sParam2_s[i] = (de.getString());
        p.resp_sParam3_s[i] = (de.getString());
        p.resp_sParam4_s[i] = (de.getString());
        p.resp_sParam5_s[i] = (de.getString());
        if (notBackcount >= 1) {
          p.resp_wChannel_s[i] = de.getShort();
        }
        if (notBackcount >= 2) {
          p.resp_wsStockName_s[i] = de.getUnicodeString();
        }
        if (notBackcount >= 3) {
          p.resp_wMarketID_s[i] = de.getShort();
        }
      }
    }
  }
}

/*
 * The trade package's setting: the trade server its pages use while the app has handed them none
 * (setApiUrl, which the 交易 tab calls), in setApiUrl's form. It points at the stand-in on this
 * machine, as the app's own setting of the trade server (kds_test_serverurl_jiaoyi) does.
 */
var JY_CONFIG = { apiUrl: '{"index":"0","urllist":["http://127.0.0.1:18080/api/trade/"],"testurl":""}' };

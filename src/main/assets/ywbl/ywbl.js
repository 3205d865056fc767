/* A business page in the Thinkive web view of the open module: the app hands the page the fund
   account (zhb_zjzh) in the framework's memory, read by message 50041; 50101 closes. */
function send(funcNo, extra) {
    var m = extra || {};
    m.funcNo = String(funcNo);
    var r = JSON.parse(thinkive.callMessage(JSON.stringify(m)));
    if (r.error_no != 1 && r.error_no != '1') {
        document.getElementById('msg').textContent = r.error_info || '';
    }
    return r;
}
function showAccount() {
    var r = send(50041, {key: 'zhb_zjzh'});
    var account = r.results && r.results[0] ? r.results[0].value : '';
    document.getElementById('account').textContent = account || '未登录交易';
}

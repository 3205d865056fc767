/*
 * What the trade pages (kds519/view) and the app agree on. The app calls the functions below with
 * loadUrl("javascript:fn(...)"); a page calls the app through window.kds (the JavascriptInterface of
 * its WebkitSherlockFragment). Each page sets JY_TYPE ('ptjy' or 'rzrq') and loads config.js before
 * this file.
 * Addresses and the trade login are kept in localStorage, which all trade pages share.
 */
var JY_STATUS = { ptjy: [0, 1], rzrq: [10, 11], ggqq: [20, 21] };

function jyStore(key, value) { localStorage.setItem('kds519_' + key, value); }
function jyLoad(key) { return localStorage.getItem('kds519_' + key) || ''; }

/* addresses and settings from the app */
function setApiUrl(json) { jyStore('apiUrl', json); jyShow(); }
function setHQUrl(json) { jyStore('hqUrl', json); }
function setApiUrlNews(url) { jyStore('newsUrl', url); }
function setIsRegister(phone) { jyStore('phone', phone); }
function setAppVersion(version) { jyStore('appVersion', version); }
function setMarkInfo(mark) { jyStore('markInfo', mark); }
function setSkin(skin) { jyStore('skin', skin); }
function initSaleInfo(info) { jyStore('saleInfo', info); }
function setDgPersonalIpAndPort(json) { jyStore('dgPersonal', json); }
function setHQRefreshTime(seconds) { jyStore('hqRefreshTime', seconds); }

/* the trade server: {"index":"0","urllist":[...],"testurl":""}, the test url first; the package's
   setting (config.js) while the app has stored none */
function jyTradeUrl() {
    var s = JSON.parse(jyLoad('apiUrl') || JY_CONFIG.apiUrl);
    return s.testurl || s.urllist[+s.index] || '';
}

function jyLogin(type) {
    var v = jyLoad('login_' + type.toLowerCase());
    return v ? JSON.parse(v) : null;
}

/* the login held by the pages, answered to the app */
function getLoginAccount(type) {
    var t = (type || JY_TYPE).toLowerCase(), login = jyLogin(t);
    kds.onLoginAccount(JY_STATUS[t][login ? 1 : 0], login ? login.account : '');
}
function getLoginAccountAndPassword(type) {
    var t = (type || JY_TYPE).toLowerCase(), login = jyLogin(t);
    kds.onLoginAccountAndPassword(JY_STATUS[t][login ? 1 : 0], login ? login.account : '', login ? login.password : '');
}
function getLoginState(type) {
    kds.onCallbackLoginState(jyLogin(type || JY_TYPE) ? 'normal' : 'login');
}
function ClearLoginInfo() {
    localStorage.removeItem('kds519_login_' + JY_TYPE);
    jyShow();
}

/* a function opened from the app (e.g. KDS_SM_WTJY): the login page first (this page, when it is the
   login page), then the trade home; with the login held, the trade home at once */
var jyFunKey = '';
function jumpToView(funKey, stockCode) {
    var onLoginPage = location.pathname.indexOf('/login/') >= 0;
    jyFunKey = funKey;
    if (!jyLogin(JY_TYPE) && !onLoginPage) {
        kds.switchWebView(JY_TYPE + '/login/' + JY_TYPE + '_login.html', 1, 1);
    } else if (jyLogin(JY_TYPE) && onLoginPage) {
        location.href = '../home/' + JY_TYPE + '_header.html';
    }
}

/* login page: fund account and trade password against the trade server */
function jyDoLogin(form) {
    var xhr = new XMLHttpRequest();
    xhr.open('POST', jyTradeUrl() + 'ptjy/ptyw/login');
    xhr.setRequestHeader('Content-Type', 'application/json');
    xhr.onload = function () {
        var r = JSON.parse(xhr.responseText);
        if (r.RET_CODE == 'MP1B000000') {
            jyStore('login_' + JY_TYPE, JSON.stringify({ account: form.khbz.value, password: form.jymm.value }));
            kds.switchWebView(JY_TYPE + '/home/' + JY_TYPE + '_header.html', 1, -100);
            if (jyFunKey) { location.href = '../home/' + JY_TYPE + '_header.html'; }
        } else {
            document.getElementById('msg').textContent = r.REQ_MSG;
        }
    };
    xhr.onerror = function () { document.getElementById('msg').textContent = '网络错误'; };
    xhr.send(JSON.stringify({ khbzlx: 'Z', khbz: form.khbz.value, jymm: form.jymm.value }));
    return false;
}

/* home page: what it shows */
function jyShow() {
    var api = document.getElementById('api'), account = document.getElementById('account');
    if (api) { api.textContent = jyTradeUrl(); }
    if (account) { var login = jyLogin(JY_TYPE); account.textContent = login ? login.account : '未登录'; }
}

/* The script of every F10 page. The app hands a page the stock and a server address, as JSON
   {"code","market","name","url"} (a new issue's screen hands no name): through setServiceInfo, or through setServiceInfo + the page's
   file name, which the page names in its own script. The page asks url + /api/f10/<part> for each
   part its body names (data-parts) and shows each reply {title, head, rows} as a table. A page
   opened with ?stockCode= only (the diagnosis) shows the stock's code. */
function setServiceInfo(json) {
    var info = typeof json === 'string' ? JSON.parse(json) : json;
    var parts = document.body.getAttribute('data-parts').split(' ');
    document.getElementById('stock').textContent = (info.name ? info.name + ' ' : '') + info.code;
    var content = document.getElementById('content');
    content.innerHTML = '';
    for (var i = 0; i < parts.length; i++) {
        var box = document.createElement('div');
        content.appendChild(box);
        load(info, parts[i], box);
    }
}
function load(info, part, box) {
    var req = new XMLHttpRequest();
    req.open('GET', info.url + '/api/f10/' + part + '?code=' + encodeURIComponent(info.code)
        + '&market=' + encodeURIComponent(info.market));
    req.onload = function () {
        if (req.status === 200) {
            show(JSON.parse(req.responseText), box);
        } else {
            box.textContent = '暂无数据';
        }
    };
    req.onerror = function () { box.textContent = '网络不给力'; };
    req.send();
}
function show(table, box) {
    var title = document.createElement('h4');
    title.textContent = table.title;
    box.appendChild(title);
    if (table.rows.length === 0) {
        box.appendChild(document.createTextNode('暂无数据'));
        return;
    }
    var grid = document.createElement('table');
    var lines = [table.head].concat(table.rows);
    for (var i = 0; i < lines.length; i++) {
        var line = grid.insertRow(-1);
        for (var j = 0; j < lines[i].length; j++) {
            var cell = document.createElement(i === 0 ? 'th' : 'td');
            cell.textContent = lines[i][j];
            line.appendChild(cell);
        }
    }
    box.appendChild(grid);
}
window.onload = function () {
    var code = /[?&]stockCode=([^&]*)/.exec(location.search);
    if (code) {
        document.getElementById('stock').textContent = '股票代码 ' + decodeURIComponent(code[1]);
    }
};

/*
 * Customizes the library's stock search screen for adding stocks to the user's watchlist and for
 * picking a stock. Tapping add writes the stock to the local database first and updates the row.
 * For logged-in users it then sends the add to the server, and AddUserStockCallback undoes the
 * local write through rollBack if the server rejects it or the request fails. onSearchFuzzyResult
 * reorders the results of numeric queries. The type passed in the arguments decides whether
 * tapping a row returns the chosen stock to the caller or opens the detail screen.
 */
package com.evsanor.service.keyboard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.kdslibs.utils.Res;
import com.kdslibs.utils.SharedPreferenceUtils;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.commons.log.Logger2;
import com.fennovik.commons.util.StringChecker;
import com.fennovik.commons.util.StringUtils;
import com.fennovik.stocksearch.bean.StockBean;
import com.fennovik.stocksearch.ui.StockSearchFragment;
import com.evsanor.common.util.ToastUtil;
import com.evsanor.service.netreq.R;
import com.evsanor.service.netreq.ZXGTBNetReq;
import com.evsanor.service.protocol.callback.ActivityProtocolCallback;
import com.evsanor.service.protocol.hq.UserStockAddProtocol;
import com.evsanor.uimain.helper.Navigator;

import java.util.ArrayList;

/**
 * 自定义自选股搜索页面
 */

public class YtStockSearchFragment extends StockSearchFragment {


    /**
     * Extra keys for the stock handed back to the caller in TYPE_REQUEST mode, while KEY_TYPE is
     * read from the fragment arguments.
     */
    public static final String KEY_STOCK_NAME = "key_stock_name";
    public static final String KEY_STOCK_CODE = "key_stock_code";
    public static final String KEY_TYPE = "key_request_stock";
    public static final String KEY_STOCK_MARKETID = "key_stock_marketid";

    public static final int TYPE_SEARCH = 0;
    public static final int TYPE_REQUEST = 1;


    /**
     * Stays TYPE_SEARCH when there are no arguments or no KEY_TYPE value.
     */
    private int mType = TYPE_SEARCH;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mType = bundle.getInt(KEY_TYPE, TYPE_SEARCH);
        }
    }

    @Override
    public void onClickAddDelBtn(View v, int position, StockBean[] stockBeens) {
        // The local row is written before the server is asked, so the add shows at once and is
        // undone later if it fails.
        super.onClickAddDelBtn(v, position, stockBeens);
        addUserStock(stockBeens[position].stockCode, stockBeens[position].stockName, stockBeens[position].marketId,stockBeens[position].stockMark);
        //数据库同步
        if (Res.getBoolean(R.bool.kconfigs_is_Difference_to_shangzheng)) {
            if ("2".equals(stockBeens[position].marketId) && ("000001".equals(stockBeens[position].stockCode) || "999999".equals(stockBeens[position].stockCode))) {
                if ("000001".equals(stockBeens[position].stockCode)) {
                    this.addUserStock("999999", stockBeens[position].stockName, stockBeens[position].marketId,stockBeens[position].stockMark);
                } else if ("999999".equals(stockBeens[position].stockCode)) {
                    this.addUserStock("000001", stockBeens[position].stockName, stockBeens[position].marketId,stockBeens[position].stockMark);
                }
            }
        }

        // Marks the row as saved so that it shows the delete button.
        stockBeens[position].isShowDelBtn = true;
        notifyDataSetChanged(stockBeens);

        // The server key has the form market:code, so market 2 and code 600000 give "2:600000".
        // The callback splits it back on the colon, and the request is also named zxgtbAdd_ plus
        // this key.
        String code = stockBeens[position].marketId + ":" + stockBeens[position].stockCode;

        // A missing preference counts as guest, so unless false has been stored the add stays
        // local only.
        boolean isGuest = SharedPreferenceUtils.getPreference("DATA_USER", "isGuest", Boolean.valueOf(true)).booleanValue();
        if (!isGuest) {
            ZXGTBNetReq.reqZXGTBAdd(code, "自选", new AddUserStockCallback(getActivity(), position, stockBeens), "zxgtbAdd_" + code, false);
        }
    }

    @Override
    public void onSearchSuccess(String inputStr, StockBean[] stockBeens) {
        super.onSearchSuccess(inputStr, stockBeens);
    }

    @Override
    public StockBean[] onSearchFuzzyResult(String inputStr, StockBean[] archeType) {
        // Non-numeric queries return the library's array unchanged. Numeric queries are regrouped
        // into a new array that keeps every bean.
        this.inputStr = inputStr;
        //重写当前的方法
        StockBean[] result = archeType;
        // 匹配

        if (StringChecker.isNumber(this.inputStr)) {
            ArrayList<StockBean> resultList = new ArrayList<StockBean>();
            ArrayList<StockBean> listStock32 = new ArrayList<StockBean>();
            ArrayList<StockBean> listStock33 = new ArrayList<StockBean>();
            ArrayList<StockBean> listStockOther = new ArrayList<StockBean>();
            // 尾数匹配
            ArrayList<StockBean> lastListStock32 = new ArrayList<StockBean>();
            ArrayList<StockBean> lastListStock33 = new ArrayList<StockBean>();
            ArrayList<StockBean> lastListStockOther = new ArrayList<StockBean>();
            ArrayList<StockBean> lastListOthers = new ArrayList<StockBean>();
            // 区分开始匹配和结尾匹配
            for (int i = 0; i < archeType.length; i++) {
                // A code that both starts and ends with the query counts only as a prefix match,
                // so each bean lands in exactly one of the seven lists.
                if (archeType[i].stockCode.startsWith(this.inputStr)) {
                    if (archeType[i].marketId.equals("32")) {
                        listStock32.add(archeType[i]);
                    } else if (archeType[i].marketId.equals("33")) {
                        listStock33.add(archeType[i]);
                    } else {
                        listStockOther.add(archeType[i]);
                    }
                } else if (archeType[i].stockCode.endsWith(this.inputStr)) {// 后面所有的位数的匹配
                    if (archeType[i].marketId.equals("32")) {
                        lastListStock32.add(archeType[i]);
                    } else if (archeType[i].marketId.equals("33")) {
                        lastListStock33.add(archeType[i]);
                    } else {
                        lastListStockOther.add(archeType[i]);
                    }
                } else {
                    // Beans whose code matches neither way are still kept, at the very end.
                    lastListOthers.add(archeType[i]);
                }
            }
            // A 5-digit query selects the order that puts market 32 first. Any other length puts
            // markets other than 32 and 33 first within each group.
            boolean isSpecialCaseFlag = !StringUtils.isEmpty(this.inputStr) && this.inputStr.length() == 5 ? true : false;
            int size32 = listStock32.size();
            int size33 = listStock33.size();
            int sizeOther = listStockOther.size();

            int lastSize32 = lastListStock32.size();
            int lastSize33 = lastListStock33.size();
            int lastOther = lastListStockOther.size();
            int lastOthers = lastListOthers.size();

            if (isSpecialCaseFlag) {//开头匹配的按市场32、33、其它排序，再按结尾匹配的32、33、其它排序，最后是未匹配的
                // Each addAll index equals the list's current size, so these calls simply append
                // in order. For example, the query "00001" with prefix hits in markets 32, 33 and
                // 2 gives 32, 33, 2, then the suffix hits in the same market order, then the rest.
                resultList.addAll(0, listStock32);
                resultList.addAll(size32, listStock33);
                resultList.addAll(size32 + size33, listStockOther);
                resultList.addAll(size32 + size33 + sizeOther, lastListStock32);
                resultList.addAll(size32 + size33 + sizeOther + lastSize32, lastListStock33);
                resultList.addAll(size32 + size33 + sizeOther + lastSize32 + lastSize33, lastListStockOther);
                resultList.addAll(size32 + size33 + sizeOther + lastSize32 + lastSize33 + lastOther, lastListOthers);
            } else {
                // The order here is prefix hits in other markets, then 32, then 33, then suffix
                // hits in that same market order, then unmatched beans. For example, the query
                // "600" puts market 2 code 600000 ahead of market 32 code 600001.
                resultList.addAll(0, listStockOther);
                resultList.addAll(sizeOther, listStock32);
                resultList.addAll(size32 + sizeOther, listStock33);

                resultList.addAll(size32 + sizeOther + size33, lastListStockOther);
                resultList.addAll(size32 + sizeOther + size33 + lastOther, lastListStock32);
                resultList.addAll(size32 + sizeOther + size33 + lastOther + lastSize32, lastListStock33);
                resultList.addAll(size32 + size33 + sizeOther + lastSize32 + lastSize33 + lastOther, lastListOthers);
            }

            result = resultList.toArray(new StockBean[resultList.size()]);

        }
        return result;
    }

    private StockBean[] searchStockBeans;
    private String inputStr; // 输入的字符

    /**
     * On message 0 it checks each bean in searchStockBeans against the local database, sets
     * isShowDelBtn to whether that bean is saved, and then redraws the list. Each bean opens and
     * closes its own database connection.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    for (int i = 0; i < searchStockBeans.length; i++) {
                        boolean isexist = UserStockDao.isExistStock(getActivity(), searchStockBeans[i].stockCode,
                                searchStockBeans[i].marketId);
                        if (isexist) {
                            searchStockBeans[i].isShowDelBtn = true;
                        } else {
                            searchStockBeans[i].isShowDelBtn = false;
                        }
                    }
                    notifyDataSetChanged(searchStockBeans);
                    break;

            }
        }
    };

    // 回滚自选股
    public void rollBack(String code, String marketid, int position, StockBean[] stockBeens) {
        // Removes the local row written by onClickAddDelBtn. Under the same config flag, the
        // paired 000001/999999 row in market 2 is removed too.
        UserStockDao.deleteByStockCode(getActivity(), code, marketid);
        if (Res.getBoolean(R.bool.kconfigs_is_Difference_to_shangzheng) && "2".equals(marketid)) {
            if ("000001".equals(code)) {
                UserStockDao.deleteByStockCode(getActivity(), "999999", marketid);
            } else if ("999999".equals(code)) {
                UserStockDao.deleteByStockCode(getActivity(), "000001", marketid);
            }
        }
        // Flips the row back to showing the add button.
        stockBeens[position].isShowDelBtn = false;
        notifyDataSetChanged(stockBeens);
    }

    // 搜索结果点击回调
    @Override
    public void onItemClick(View view, int position, StockBean[] stockBeens) {
        super.onItemClick(view, position, stockBeens);
        // In request mode the tapped stock's name, code and market go back with RESULT_OK and the
        // host activity closes. A null array does nothing.
        if (mType == TYPE_REQUEST) {// 选股
            if (stockBeens != null) {
                Intent intent = new Intent();
                intent.putExtra(KEY_STOCK_NAME, stockBeens[position].stockName);
                intent.putExtra(KEY_STOCK_CODE, stockBeens[position].stockCode);
                intent.putExtra(KEY_STOCK_MARKETID, stockBeens[position].marketId);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        } else {// 个股
            // Otherwise the detail screen is opened by its class name, and no stock data is
            // attached here.
            Navigator.builderFor(getActivity()).openActivity("com.evsanor.hq.detail.ui.YtStockDetailFragmentActivity");
        }
    }


    protected void addUserStock(String stockCode, String stockName, String marketId, String mark) {
        // Grid data and network are stored empty and status is stored as "0". The DAO takes the
        // name before the code.
        UserStockDao.insertData(getActivity(), stockName, stockCode, marketId, "", "", "0",mark); // 增加数据
    }

    /**
     * 自选股的回调
     *
     */
    private class AddUserStockCallback extends ActivityProtocolCallback {
        /**
         * The row index and array of the tapped bean, kept so that a rollback can reset that row's
         * button.
         */
        private int position;
        private StockBean[] stockBeens;
        private StockBean[] searchStockBeans;

        public AddUserStockCallback(Activity activity, int position, StockBean[] stockBeens) {
            super(activity);
            this.position = position;
            this.stockBeens = stockBeens;
        }

        @Override
        protected void onSuccess(NetMsg protocol, AProtocol netMsg) {
            // A nonzero serverErrCode means the server refused the add even though the request
            // itself went through. The code and market are recovered from req_favors, which holds
            // the market:code key.
            UserStockAddProtocol prot = (UserStockAddProtocol) netMsg;
            if (prot.serverErrCode != 0) {
                String stockCode = prot.req_favors.split(":")[1];
                String marketId = prot.req_favors.split(":")[0];
                // Shows the server's message when it sent one, and otherwise a generic failure
                // text that names the code.
                if (StringUtils.isEmpty(prot.serverMsg)) {
                    ToastUtil.show(YtStockSearchFragment.this.getActivity(), "添加自选股" + stockCode +
                            "失败");
                } else {
                    ToastUtil.show(YtStockSearchFragment.this.getActivity(), prot.serverMsg);
                }
                rollBack(stockCode, marketId, position, stockBeens);
            }
            Logger2.i("UserStockTBServer", "自选股[新增]：" + "成功");
        }

        @Override
        protected void onShowStatus(int status, NetMsg msg) {
            super.onShowStatus(status, msg);
            // Any nonzero status is a request-level failure. The toast is skipped once the
            // fragment is detached, but the rollback still runs.
            if (status != 0) {
                String stockCode = ((UserStockAddProtocol) msg.getProtocol()).req_favors.split(":")[1];
                String marketId = ((UserStockAddProtocol) msg.getProtocol()).req_favors.split(":")[0];
                if (YtStockSearchFragment.this.getActivity() != null) {
                    ToastUtil.show(YtStockSearchFragment.this.getActivity(), "添加自选股" + stockCode +
                            "失败");
                }
                rollBack(stockCode, marketId, position, stockBeens);
            }
        }
    }
}

package com.fennovik.android.phone.keyboardelf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennovik.activity.basephone.ActivityStackMgr;
import com.fennovik.android.phone.BundleCustomKeyValue;
import com.fennovik.android.phone.KdsUserAccount;
import com.fennovik.android.phone.R;
import com.fennovik.android.phone.SuperUserAdminActivity;
import com.fennovik.android.phone.ViewParams;
import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.android.phone.netreq.HQReq;
import com.fennovik.android.phone.netreq.UserStockReq;
import com.fennovik.android.phone.utils.StockCacheInfo;
import com.fennovik.android.phone.widget.KdsToast;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.android.base.data.SharedPreferenceUtils;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.hq.HQNewStockProtocol;
import com.fennovik.common.protocol.hq.HQZXGTBAddProtocol;
import com.fennovik.common.protocol.hq.HQZXGTBDelProtocol;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.commons.util.StringChecker;
import com.fennovik.commons.util.StringUtils;
import com.fennovik.commons.log.Logger2;
import com.fennovik.framework.view.PopupManager;
import com.fennovik.stocksearch.bean.StockBean;
import com.fennovik.stocksearch.ui.StockSearchFragment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import kds.szkingdom.commons.android.theme.SkinManager;

/**
 * 股票搜索的Fragment
 */
public class KDS_SearchFragment extends StockSearchFragment implements StockSearchAdapter.OnItemClickListener ,SkinManager.OnSkinChangeListener {

    /**
     * Inflates without attaching to the container; the returned view is the one onViewCreated
     * searches for every widget below.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.kds_keyboard_v2_stocksearch_default_ui, null);
    }

    /**
     * Views found in onViewCreated; they stay null until then, which is why each skin method
     * checks them before use.
     */
    private ImageView mSearchClear;
    private ViewGroup mLayoutHeader;
    private TextView mLabel, mClearHistory, serchCancle;
    private LinearLayout llSearchPraent;
    private StockSearchAdapter mAdapter;
    private LinearLayout ii_praent;
    private ImageView imvSearchIcon;
    private View searchViewDivider, recycleDivider;
    /**
     * Taken in onViewCreated; onSkinChanged uses it to switch the current skin and onDestroy uses
     * it to unregister this fragment.
     */
    private SkinManager mSkinManager;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Runs the parent's setup before the inherited editText and recyclerView fields are used
        // below.
        super.onViewCreated(view, savedInstanceState);

        mSkinManager = SkinManager.getInstance(getActivity());
        // Registers this fragment for skin changes; the matching removal happens in onDestroy.
        SkinManager.setOnSkinChangeListener(this);

        // Trade mode is read here, so setSearchTradeType must be called before the view is created
        // for the trade hint to appear.
        if (isSearchTrade) {
            //edittext的hint是专门给交易用的
            editText.setHint(Res.getString(R.string.yt_gp_jj));
        }
        editText.setHintTextColor(SkinManager.getColor
                ("SearchHintTextColor"));

        try {
            // Reflection writes TextView's private cursor drawable field so the box uses the white
            // cursor drawable; if the field is missing on the running platform, the exception is
            // printed and the default cursor stays.
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            f.set(editText,R.drawable.editext_cursor_white);
            f.setAccessible(false);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        mSearchClear = (ImageView) view.findViewById(R.id.search_del);
        searchViewDivider = view.findViewById(R.id.searvh_view_divider);
        recycleDivider = view.findViewById(R.id.rcv_search_result_divuder);
        ii_praent = (LinearLayout) view.findViewById(R.id.search_ll);
        llSearchPraent = (LinearLayout) view.findViewById(R.id.ll_serch_parent);
        imvSearchIcon = (ImageView) view.findViewById(R.id.imv_left_search);

        // Empties the box and asks for history, so the list goes back from search results to past
        // searches.
        mSearchClear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                editText.setText("");
                searchHistory();// 发起历史查询
            }
        });

        mLayoutHeader = (ViewGroup) view.findViewById(R.id.layout_header);
        mLabel = (TextView) view.findViewById(R.id.tv_label);
        serchCancle = (TextView) view.findViewById(R.id.tv_search_cancel);
        mClearHistory = (TextView) view.findViewById(R.id.clear_history);
        // Clears the stored history, then passes null so notifyDataSetChanged hides the header and
        // empties the adapter.
        mClearHistory.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                clearHistory();
                notifyDataSetChanged(null);
            }
        });


        // Taps come back to this fragment through onItemClick, and the item style comes from
        // onPushItemstyle; setIsHistory and notifyDataSetChanged use mAdapter, so they must not
        // run before this point.
        mAdapter = new StockSearchAdapter(getActivity());
        mAdapter.setOnItemClickListener(this);
        mAdapter.setStyleForItem(onPushItemstyle());
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * 控制加载皮肤
     */
    private void loadSkin(){
        // Colors first, then icons; both read the current skin from SkinManager, so onSkinChanged
        // updates that before calling here.
        loadColorSkin();
        loadImageSkin();
    }

    /**
     * 加载图片皮肤
     */
    private void loadImageSkin(){
        // Only the exact type "BLACK_SKIN" picks the black icons; any other value, null included,
        // falls back to the white set.
        if("BLACK_SKIN".equals(SkinManager.getCurSkinType())){
            loadImageBlackSkin();
        }else{
            loadImageWhiteSkin();
        }
    }

    /**
     * 加载白色皮肤
     */
    private void loadImageWhiteSkin(){
        if (mSearchClear!=null)
        mSearchClear.setImageResource(R.drawable.abs__nav_right_search_white);
        if (imvSearchIcon != null)
        imvSearchIcon.setImageResource(R.drawable.kds_search_search_white);
    }

    /**
     * 加载黑色皮肤
     */
    private void loadImageBlackSkin(){
        if (mSearchClear!=null)
        mSearchClear.setImageResource(R.drawable.abs__nav_right_search_black);
        if (imvSearchIcon != null)
        imvSearchIcon.setImageResource(R.drawable.kds_search_search_black);
    }

    /**
     * 加载颜色皮肤
     */
    private void loadColorSkin(){
        // Each widget is null-checked so a skin load before the views are found passes over them
        // without failing.
        if (mLayoutHeader!=null)
            mLayoutHeader.setBackgroundColor(SkinManager.getColor("actionBarBackgoundColor"));
        if (mLabel!=null)
            mLabel.setTextColor(SkinManager.getColor("topTabBarTextColor"));
        if (serchCancle!=null) {
            serchCancle.setTextColor(SkinManager.getColor("topTabBarTextColor"));
            serchCancle.setBackgroundColor(SkinManager.getColor("actionBarBackgoundColor"));
        }
        if (ii_praent!=null)
            ii_praent.setBackgroundColor(SkinManager.getColor("actionBarBackgoundColor"));
        if (mClearHistory!=null)
            mClearHistory.setTextColor(SkinManager.getColor("topTabBarTextColor"));
        // The edit box takes the bar background, and its text and hint both take the tab text
        // color, replacing the hint color set in onViewCreated.
        if (editText!=null) {
            editText.setBackgroundColor(SkinManager.getColor("actionBarBackgoundColor"));
            editText.setHintTextColor(SkinManager.getColor("topTabBarTextColor"));
            editText.setTextColor(SkinManager.getColor("topTabBarTextColor"));
        }
        // The adapter refresh here assumes mAdapter was created in onViewCreated; it redraws the
        // items with the new colors.
        if (recyclerView!=null) {
            recyclerView.setBackgroundColor(SkinManager.getColor("actionBarBackgoundColor"));
            mAdapter.notifyDataSetChanged();
        }
        // The keyboard and its parent are inherited views and get the same background as the bar.
        if (kdsKeyBoardView != null) {
            kdsKeyBoardView.setBackgroundColor(SkinManager.getColor(
                    "actionBarBackgoundColor"));
        }
        if (keyboardManager != null) {
        }
        if (fl_keyboard_parent != null) {
            fl_keyboard_parent.setBackgroundColor(SkinManager.getColor
                    ("actionBarBackgoundColor"));
        }
        if (llSearchPraent != null) {
            llSearchPraent.setBackgroundColor(SkinManager.getColor("actionBarBackgoundColor"));
        }
        if (searchViewDivider != null) {
            searchViewDivider.setBackgroundColor(SkinManager.getColor("actionBarBackgoundColor"));
        }
        if (recycleDivider != null) {
            recycleDivider.setBackgroundColor(SkinManager.getColor("actionBarBackgoundColor"));
        }
    }
    //==============================================================
    // 功能方面的处理
    //==============================================================

    /**
     * 是否用于交易搜索
     */
    private boolean isSearchTrade = false;
    /**
     * When true, a single result that opens on its own goes to the warning setup screen instead of
     * the quote screen.
     */
    private boolean isSearchYJ = false;

    /**
     * Trade mode hides the add/delete buttons, broadcasts a tapped stock to trading and closes the
     * activity, and for non-numeric keys shows only the filtered list.
     */
    public boolean isSearchTrade() {
        return isSearchTrade;
    }

    public void setSearchTradeType(boolean isTrade) {
        isSearchTrade = isTrade;
    }

    public boolean isSearchYJ() {
        return isSearchYJ;
    }

    public void setIsSearchYJ(boolean isShowTitle) {
        isSearchYJ = isShowTitle;
    }

    /**
     * Item的点击，进入行情界面
     */
    @Override
    public void onItemClick(View v, int position, StockBean[] searchs) {
        // The parent handles the tap first; the box is then emptied before any navigation.
        super.onItemClick(v, position, searchs);
        editText.setText("");
        // In trade mode the activity finishes even when the position is out of range or the code
        // is empty, and in that case nothing is broadcast.
        if (isSearchTrade) {
            if (searchs != null && position < searchs.length) {
                if (searchs[position] != null && !TextUtils.isEmpty(searchs[position].stockCode)) {
                    String stockcode = searchs[position].stockCode;
                    String codeType = searchs[position].codeType;
                    String marketId = searchs[position].marketId; //在跳转交易前， 需要对marketId进行修正，使之与交易的定义相吻合
                    // The market id is remapped before it is broadcast; for example marketId "1"
                    // with codeType "2" becomes "2".
                    marketId = tradeMarketIdCorrect(stockcode, marketId, codeType);
                    // 向交易发送广播
                    Intent msgIntent = new Intent("KDS_STOCK_LIST_ITEM");
                    // The broadcast carries only the code and the corrected market id, under
                    // HQ_STOCKCODE and HQ_MARKETID.
                    Bundle bundle = new Bundle();
                    bundle.putString("HQ_STOCKCODE", stockcode);
                    bundle.putString("HQ_MARKETID", marketId);
                    msgIntent.putExtras(bundle);
                    getActivity().sendBroadcast(msgIntent);
                }
            }
            getActivity().finish();
        } else {
            // Entries marked "BK" open the board screen; all others open the quote screen, and any
            // exception on that path is swallowed.
            if (searchs[position].stockMark.equals("BK")) {
                goToStockBK(searchs, position);
            } else {
                try {
                    goToStockInfo(searchs, position);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Set by onSearchSuccess outside trade mode; NewStockHQListener reads it to build a bean from
     * the typed digits.
     */
    private String matchStr ;//用户输入的关键字
    /**
     * Key of the last fuzzy result, passed again by onItemClickLoadMore when it shows a longer
     * page.
     */
    private String inputStr;
    /**
     * Full ordered result of the last fuzzy search; only its first index entries are on screen.
     */
    private StockBean[] new_result;
    /**
     * Count of entries shown from new_result; it starts at most at twenty and grows by twenty for
     * each load-more.
     */
    private int index = 20;

    /**
     * 内部使用 StockSearch.callback
     * 主要用于结果集的排序
     */
    @Override
    public StockBean[] onSearchFuzzyResult(String inputStr, StockBean[] result) {
        // Kept so load-more can pass the same key back to onSearchSuccess.
        this.inputStr = inputStr;

        // The page size comes from the raw count before "BK" entries are removed and is clamped
        // again after filtering; 35 raw results give 20, and 12 give 12.
        if(result.length>20){
            index = 20;
        }else{
            index = result.length;
        }

        final List<StockBean> resultList = new ArrayList<StockBean>();

        /*
         * 当用户输入的字符串是数字，分类别进行排序
         */
        if(StringChecker.isNumber(inputStr)){
            //过滤搜索结果中不应显示的板块项并排序
            StockBean[] tempResult = result;
            // Starts-with matches go to the _C lists and ends-with matches to the plain lists,
            // each split by marketId "32", "33" or anything else; all other entries land in
            // bkList. With key "123", "123456" starts, "456123" ends and "412345" is a middle
            // match.
            List<StockBean> shbkList_C = new ArrayList<StockBean> ();
            List<StockBean> szbkList_C = new ArrayList<StockBean> ();
            List<StockBean> otherbkList_C = new ArrayList<StockBean> ();

            List<StockBean> shbkList = new ArrayList<StockBean> ();
            List<StockBean> szbkList = new ArrayList<StockBean> ();
            List<StockBean> otherbkList = new ArrayList<StockBean> ();
            List<StockBean> bkList = new ArrayList<StockBean> ();//其他
            List<StockBean> pyList = new ArrayList<StockBean> ();//匹配拼音
            // The loop variable shadows the index field, so this loop leaves the page size alone.
            // A code that both starts and ends with the key counts as starts-with.
            for(int index = 0; index < result.length; index++){
                if(!"BK".equals(result[index].stockMark)){
                    if (result[index].stockCode.startsWith(inputStr)) {
                        if (result[index].marketId.equals("32")) {
                            shbkList_C.add(result[index]);
                        } else if (result[index].marketId.equals("33")) {
                            szbkList_C.add(result[index]);
                        } else {
                            otherbkList_C.add(result[index]);
                        }
                    } else if (result[index].stockCode.endsWith(inputStr)) {
                        if (result[index].marketId.equals("32")) {
                            shbkList.add(result[index]);
                        } else if (result[index].marketId.equals("33")) {
                            szbkList.add(result[index]);
                        } else {
                            otherbkList.add(result[index]);
                        }
                    } else {
                        bkList.add(result[index]);
                    }

                }
            }

            // Only a five-character key switches the bucket order; any other length, such as
            // "123", puts the other-market buckets first.
            boolean isStrStart = false;//输入是否为5位
            if(!StringUtils.isEmpty(inputStr)){
                if(inputStr.length() == 5){
                    isStrStart = true;
                }
            }
            // Sizes are taken before merging and serve as insert offsets below.
            final int shbkListSize_C = shbkList_C.size();
            final int szbkListSize_C = szbkList_C.size();
            final int otherbkListSize_C = otherbkList_C.size();

            final int shbkListSize = shbkList.size();
            final int szbkListSize = szbkList.size();
            final int otherbkListSize = otherbkList.size();
            final int bkListSize = bkList.size();
            final int pyListSize = pyList.size();

            // Selection sort on the first pinyin character, ascending: each pass finds the
            // smallest remaining first letter and swaps it into place. Every bean in the list
            // needs a non-empty py or charAt(0) throws.
            if (pyListSize > 0) {
                // 按拼音首字母排序
                for (int i = 0; i < pyListSize; i++) {
                    StockBean tempStockBean = pyList.get(i);
                    char tempChar = tempStockBean.py.charAt(0);
                    int location = i;
                    for (int y = i + 1; y < pyListSize; y++) {
                        char localChar = pyList.get(y).py.charAt(0);
                        if (localChar < tempChar) {
                            tempChar = localChar;
                            location = y;
                        }
                    }
                    pyList.set(i, pyList.get(location));
                    pyList.set(location, tempStockBean);
                }
            }

            // Each insert index is the sum of sizes already added, which equals resultList's
            // current size, so every addAll appends. Five-character keys give starts-with matches
            // in marketId order 32, 33, others, then ends-with matches in that order, then middle
            // matches.
            if(isStrStart){
                resultList.addAll(0, pyList);

                /*
                 * 从头开始
                 */
                resultList.addAll(pyListSize, shbkList_C);
                resultList.addAll(pyListSize + shbkListSize_C , szbkList_C);
                resultList.addAll(pyListSize + shbkListSize_C + szbkListSize_C , otherbkList_C);

                /*
                 * 从尾部匹配
                 */
                resultList.addAll(pyListSize + shbkListSize_C + szbkListSize_C + otherbkListSize_C, shbkList);
                resultList.addAll(pyListSize + shbkListSize_C + szbkListSize_C + otherbkListSize_C + shbkListSize, szbkList);
                resultList.addAll(pyListSize + shbkListSize_C + szbkListSize_C + otherbkListSize_C + shbkListSize + szbkListSize, otherbkList);

                /*
                 * 中间有匹配到
                 */
                resultList.addAll(pyListSize + shbkListSize_C + szbkListSize_C + otherbkListSize_C + shbkListSize + szbkListSize + otherbkListSize ,bkList);
            } else {
                // Other key lengths put the non-32/33 bucket first in both the starts-with and
                // ends-with groups, then 32 and 33; middle matches still come last, and their
                // offset adds the same sizes in another order to the same total.
                resultList.addAll(0, pyList);

                /*
                 * 从头开始
                 */
                resultList.addAll(pyListSize, otherbkList_C);
                resultList.addAll(pyListSize + otherbkListSize_C, shbkList_C);
                resultList.addAll(pyListSize + otherbkListSize_C + shbkListSize_C, szbkList_C);

                /*
                 * 从尾部匹配
                 */
                resultList.addAll(pyListSize + otherbkListSize_C + shbkListSize_C + szbkListSize_C , otherbkList);
                resultList.addAll(pyListSize + otherbkListSize_C + shbkListSize_C + szbkListSize_C +otherbkListSize, shbkList);
                resultList.addAll(pyListSize + otherbkListSize_C + shbkListSize_C + szbkListSize_C + otherbkListSize
                        + shbkListSize, szbkList);

                /*
                 * 中间有匹配到
                 */
                resultList.addAll(pyListSize + shbkListSize_C + szbkListSize_C + otherbkListSize_C + shbkListSize + szbkListSize
                        + otherbkListSize, bkList);
            }

            /*
             * 将list集合重新赋值给原始参数
             */
            tempResult = resultList.toArray(new StockBean[resultList.size()]);
            // The whole ordered list is kept for load-more, and the page size is clamped to it: 30
            // raw entries with 10 "BK" ones give index 20 and 20 shown; 15 raw with 3 "BK" give
            // index 15, clamped to 12.
            new_result = tempResult;
            if (index > new_result.length) {
                index = new_result.length;
            }
            // Copies the first index entries into a new array, so the caller sees one page while
            // new_result keeps the rest.
            result = new StockBean[index];
            for(int z = 0; z < index; z++){
                result[z] = new_result[z];
            }
            return result;
        }
        /*
         * 当用户输入的字符串不是数字，过滤板块项
         */
        else{
            //过滤搜索结果中不应显示的板块项并排序
            StockBean[] tempResult = result;
            // Non-numeric keys keep the incoming order apart from dropping "BK" entries; the loop
            // variable again shadows the index field.
            List<StockBean> bkList = new ArrayList<StockBean> ();
            for(int index = 0; index < result.length; index++){
                if(!"BK".equals(result[index].stockMark)){
                    bkList.add(result[index]);
                }

            }

            List<StockBean> pinyinList = new ArrayList<StockBean>();

            // The same ascending selection sort on the first pinyin character as in the numeric
            // branch.
            for(int i = 0; i < pinyinList.size(); i++){
                StockBean tempStockBean = pinyinList.get(i);
                char tempChar = tempStockBean.py.charAt(0);
                int location = i ;
                for(int y = i +1; y < pinyinList.size(); y++){
                        char localChar = pinyinList.get(y).py.charAt(0);
                        if(localChar < tempChar){
                            tempChar = localChar;
                            location = y;
                        }
                }
                pinyinList.set(i, pinyinList.get(location));
                pinyinList.set(location, tempStockBean);
            }

            // Trade mode uses only the filtered list; otherwise pinyinList goes first and the
            // filtered list follows at its end.
            if(isSearchTrade){
                resultList.addAll(0 , bkList);
            }else{
                resultList.addAll(0, pinyinList);
                resultList.addAll(pinyinList.size(), bkList);
            }

            /*
             * 将list集合重新赋值给原始参数
             */
            tempResult = resultList.toArray(new StockBean[resultList.size()]);
            // Same clamp and page copy as in the numeric branch.
            new_result = tempResult;
            if (index > new_result.length) {
                index = new_result.length;
            }
            result = new StockBean[index];
            for(int z = 0; z < index; z++){
                result[z] = new_result[z];
            }
            return result;
        }
    }

    /**
     * 加载更多
     */
    @Override
    public void onItemClickLoadMore() {
        super.onItemClickLoadMore();

        // new_result must already hold a fuzzy result. With 45 entries the page grows 20 to 40,
        // then 45, and the next call shows the toast.
        if(new_result.length == index){
            KdsToast.showMessage(getActivity(), "没有更多数据");
        }else{
            if(new_result.length > index + 20){
                index = index + 20;
            }else{
                index = new_result.length;
            }

            StockBean[] valueResult = new StockBean[index];
            for (int i = 0; i < index; i++) {
                // Delete-button flags are reset before the page is shown again; outside trade mode
                // onSearchSuccess then schedules the Handler refresh that sets them from the
                // watchlist database.
                new_result[i].isShowDelBtn = false;
                valueResult[i] = new_result[i];
            }

            if(valueResult.length > 0){
                // Shows the longer page through onSearchSuccess with the stored key, so the same
                // trade or non-trade handling applies to it.
                onSearchSuccess(inputStr,valueResult);
            }
        }
    }


    /**
     * 添加或删除自选股
     *
     * @param position 操作数据的索引(操作失败时根据索引进行回滚）
     * @param searchs  股票数据集合
     */
    @Override
    public void onClickAddDelBtn(View v, int position, StockBean[] searchs) {

        super.onClickAddDelBtn(v, position, searchs);

        // When configured, the tapped stock is saved to search history before the watchlist
        // changes.
        if (Res.getBoolean(R.bool.kconfigs_isAddStockToSearchHistory)) {

            saveHistory(searchs[position]);//保存这支股票到搜索历史

        }

        // Watchlist columns read here are 1 name, 2 code, 3 market id and 7 mark; a row matches
        // only when all four equal the tapped bean.
        String[][] results = UserStockSQLMgr.queryAll(getActivity());
        if(results != null && results.length > 0){
            // The loop stops at the first matching row with isDelType true; if no row matches, the
            // last mismatch leaves it false. A null or empty table also means the button adds.
            for (int j = 0; j < results.length; j++) {
                String stockCode = results[j][2];
                String marketID = results[j][3];
                String stockName = results[j][1];
                String  stockMark = results[j][7];

                if ((searchs[position].stockCode.equals((stockCode))) && (searchs[position].stockMark.equals(stockMark))
                        && searchs[position].stockName.equals(stockName) && searchs[position].marketId.equals(marketID)) {
                    isDelType = true;

                    if(isDelType){
                        break;
                    }

                }else{
                    isDelType = false;
                }
            }
        }else{
            isDelType = false;
        }

        // True means the stock is already saved, so this tap removes it; the database change
        // happens only when keyboard-search deletion is enabled in config, while the list refresh
        // and server sync below still run.
        if (isDelType) {
            if (Res.getBoolean(R.bool.kconfigs_isSupport_keyboard_search_del)) {
                // Paired codes are tested one by one, but each branch passes on the same code it
                // matched, so the call is the same as in the final else.
                if ("000001".equals(searchs[position].stockCode) || "999999".equals(searchs[position].stockCode)) {
                    if ("000001".equals(searchs[position].stockCode)) {
                        delUserStock("000001", searchs[position].marketId);
                    } else if ("999999".equals(searchs[position].stockCode)) {
                        delUserStock("999999", searchs[position].marketId);
                    }
                } else if ("000002".equals(searchs[position].stockCode) || "999998".equals(searchs[position].stockCode)) {
                    if ("000002".equals(searchs[position].stockCode)) {
                        delUserStock("000002", searchs[position].marketId);
                    } else if ("999998".equals(searchs[position].stockCode)) {
                        delUserStock("999998", searchs[position].marketId);
                    }

                } else if ("000003".equals(searchs[position].stockCode) || "999997".equals(searchs[position].stockCode)) {
                    if ("000003".equals(searchs[position].stockCode)) {
                        delUserStock("000003", searchs[position].marketId);
                    } else if ("999997".equals(searchs[position].stockCode)) {
                        delUserStock("999997", searchs[position].marketId);
                    }
                } else {
                    delUserStock(searchs[position].stockCode, searchs[position].marketId);
                }
            }

            // 刷新数据
            notifyDataSetChanged(searchs);

            // The server key is market id, a colon, then the code, for example "1:000001";
            // UserStockHQListener splits it back at the colon.
            String favor = searchs[position].marketId+ ":" + searchs[position].stockCode;
            Logger2.i("UserStockTBServer", "自选股[删除]：stockCode_marketId："+favor);
            //如果配置为定时上传，则不需要每次删除后立即上传到服务器
            if (!Res.getBoolean(R.bool.kconfigs_isTimingUploadUserStock) && !KdsUserAccount.isGuest()) {
                // Immediate sync happens only for a non-guest account when timed upload is off;
                // the listener keeps the position and array so it can roll back this row.
                UserStockReq.reqZXGTBDel(favor, "自选",
                        new UserStockHQListener(getActivity(),position,searchs),
                        "zxgtbDel_"+ favor, false);
            }

        } else {
            // The add path mirrors the delete path: the database insert needs the same config
            // flag, and the code pairs again pass the matched code unchanged.
            if (Res.getBoolean(R.bool.kconfigs_isSupport_keyboard_search_del)) {

                if ("000001".equals(searchs[position].stockCode) || "999999".equals(searchs[position].stockCode)) {
                    if ("000001".equals(searchs[position].stockCode)) {
                        addUserStock("000001", searchs[position].stockName, searchs[position].marketId, searchs[position].stockMark);
                    } else if ("999999".equals(searchs[position].stockCode)) {
                        addUserStock("999999", searchs[position].stockName, searchs[position].marketId, searchs[position].stockMark);
                    }
                } else if ("000002".equals(searchs[position].stockCode) || "999998".equals(searchs[position].stockCode)) {
                    if ("000002".equals(searchs[position].stockCode)) {
                        addUserStock("000002", searchs[position].stockName, searchs[position].marketId, searchs[position].stockMark);
                    } else if ("999998".equals(searchs[position].stockCode)) {
                        addUserStock("999998", searchs[position].stockName, searchs[position].marketId, searchs[position].stockMark);
                    }

                } else if ("000003".equals(searchs[position].stockCode) || "999997".equals(searchs[position].stockCode)) {
                    if ("000003".equals(searchs[position].stockCode)) {
                        addUserStock("000003", searchs[position].stockName, searchs[position].marketId, searchs[position].stockMark);
                    } else if ("999997".equals(searchs[position].stockCode)) {
                        addUserStock("999997", searchs[position].stockName, searchs[position].marketId, searchs[position].stockMark);
                    }
                } else {
                    addUserStock(searchs[position].stockCode, searchs[position].stockName, searchs[position].marketId, searchs[position].stockMark);
                }
            }

            // The row switches to its delete state at once, before any server reply; a failed sync
            // calls rollBack to undo it.
            searchs[position].isShowDelBtn = true;

            // 直接着重新刷新数据显示
            notifyDataSetChanged(searchs);

            String favor = searchs[position].marketId+":"+searchs[position].stockCode;
            Logger2.i("UserStockTBServer", "自选股[新增]：stockCode_marketId："+favor);
            //如果配置为定时上传，则不需要每次添加后立即上传到服务器
            if (!Res.getBoolean(R.bool.kconfigs_isTimingUploadUserStock) && !KdsUserAccount.isGuest()) {
                // Same sync rule as for delete, with an add request and a key prefixed
                // "zxgtbAdd_".
                UserStockReq.reqZXGTBAdd(favor, "自选",
                        new UserStockHQListener(getActivity(),position,searchs),
                        "zxgtbAdd_"+favor, false);
            }
        }

        //刷新列表中添加/删除按钮的状态
        mHandler.sendEmptyMessage(0);
    }

    /**
     * Beans last shown outside trade mode or built from a server lookup; message 0 walks this
     * array, so it must be set before that message is handled.
     */
    private StockBean[]  searchStockBeans;
    /**
     * Created without a Looper argument, so it runs on the thread that built the fragment, where
     * views may be touched.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 0 sets each bean's delete flag from whether the watchlist database holds its
            // code and market id, then redraws the list.
            switch (msg.what){
                case 0:
                    for (int i = 0; i <searchStockBeans.length ; i++) {
                        if(UserStockSQLMgr.isExistStock(getActivity(),searchStockBeans[i].stockCode,searchStockBeans[i].marketId)){
                            searchStockBeans[i].isShowDelBtn = true;
                        }else{
                            searchStockBeans[i].isShowDelBtn = false;
                        }
                    }
                    notifyDataSetChanged(searchStockBeans);
                break;
                // Message 1 opens the first server-lookup bean in the quote screen when config
                // allows; any exception is swallowed.
                case 1:
                    try{
                        if (Res.getBoolean(R.bool.kconfigs_is_goto_DataInfo)) {
                            goToStockInfo(reqStockBeans, 0);
                        }
                    }catch (Exception e){

                    }
                    break;
            }
        }
    };
    /**
     * Beans built by NewStockHQListener from the server reply; message 1 opens its first entry.
     */
    private StockBean[] reqStockBeans;
    /**
     * Recomputed from the watchlist rows on every add/delete tap.
     */
    boolean isDelType = false;//代表该代码是删除自选股按钮还是添加自选股按钮 true:删除按钮 : false:添加按钮

    /**
     * 搜索结果回调
     */
    @Override
    public void onSearchSuccess(String stockCode, StockBean[] searchStockBeans) {
        super.onSearchSuccess(stockCode, searchStockBeans);
        if (isSearchTrade) {
            // In trade mode, a key of five or more characters other than "history" with no result
            // is shown as one bare row with the typed code and empty fields, so a code unknown
            // locally can still be picked.
            if (!StringUtils.isEmpty(stockCode) && !"history".equals(stockCode)
                    && (searchStockBeans == null || searchStockBeans.length == 0) && stockCode.length() >= 5) {
                // 没有搜索结果时，以输入的代码显示一项
                StockBean stockBean = new StockBean();
                stockBean.isHideAddDelBtn = true;
                stockBean.marketId = "";
                stockBean.stockCode = stockCode;
                stockBean.stockName = "";
                stockBean.stockMark = "";
                notifyDataSetChanged(new StockBean[]{stockBean});
            } else {
                // Otherwise every result is copied with its add/delete button hidden; a null array
                // becomes an empty list.
                StockBean[] tradeResult = new StockBean[searchStockBeans == null ? 0 : searchStockBeans.length];
                for (int i = 0; i < tradeResult.length; i++) {
                    tradeResult[i] = searchStockBeans[i];
                    tradeResult[i].isHideAddDelBtn = true;
                }
                notifyDataSetChanged(tradeResult);
            }
        } else {
            // Entries marked "BK" leave null slots at their own positions, so the adapter gets an
            // array as long as the input; null or empty results leave the list as it is here.
            if (searchStockBeans != null && searchStockBeans.length > 0) {
                StockBean[] showResult = new StockBean[searchStockBeans.length];
                for (int i = 0; i < searchStockBeans.length; i++) {
                    if (!searchStockBeans[i].stockMark.equals("BK")) {
                        showResult[i] = searchStockBeans[i];
                    }
                }
                notifyDataSetChanged(showResult);
            }
            // The button refresh is debounced: a pending message 0 is dropped and a new one is
            // queued 10 ms later, so a burst of searches causes one database pass.
            if (searchStockBeans != null && searchStockBeans.length > 0) {
                this.searchStockBeans = searchStockBeans;
                mHandler.removeMessages(0);
                Message message = Message.obtain();
                message.what = 0;
                mHandler.sendMessageDelayed(message, 10);
            }
            // Stored for NewStockHQListener; from here on stockCode must be non-null.
            matchStr = stockCode;
            // The key "kds888" in any letter case opens SuperUserAdminActivity. Otherwise, when
            // nothing matched and the non-blank key has 5, 6 or 8 characters and lacks "kds88",
            // the server is asked for it: "12345" triggers a query, "1234" does not.
            if (stockCode.equalsIgnoreCase("kds888")) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), SuperUserAdminActivity.class);
                startActivity(intent);
            } else if (searchStockBeans != null && searchStockBeans.length == 1
                    && Res.getBoolean(R.bool.kconfigs_is_goto_DataInfo)) {
                // One result opens on its own when config allows and the key is not "history";
                // isSearchYJ picks the warning screen over the quote screen, and exceptions are
                // swallowed.
                if (!"history".equals(stockCode)) {
                    try {
                        if (isSearchYJ()) {
                            goToStockWarningSet(searchStockBeans, 0);
                        } else {
                            goToStockInfo(searchStockBeans, 0);
                        }
                    } catch (Exception e) {
                    }
                }
            } else if ((searchStockBeans == null || searchStockBeans.length == 0)
                    && (stockCode.length() == 5 || stockCode.length() == 6 || stockCode.length() == 8)
                    && !stockCode.contains("kds88") && !StringUtils.isEmpty(stockCode.trim())) {
                // 本地没有搜索结果时，向服务器查询新股
                HQReq.reqNewStockData(stockCode, "new_stock", new NewStockHQListener(getActivity()));
            }
        }
    }

    /**
     * 进入个股行情界面
     */
    private void goToStockInfo(StockBean[] searchs, int position) {
        // Saves history, then packs name, code, market and type; market and type go as shorts
        // through StringChecker.toInt, and codeType also goes as a string under StockType.
        saveHistory(searchs[position]);
        Bundle bundle = new Bundle();
        bundle.putString("HQ_STOCKNAME", searchs[position].stockName);
        bundle.putString("HQ_STOCKCODE", searchs[position].stockCode);
        bundle.putShort("HQ_MARKETID", (short) StringChecker.toInt(searchs[position].marketId));
        bundle.putShort("HQ_STOCKTYPE", (short) StringChecker.toInt(searchs[position].codeType));
        bundle.putString("StockType", "" + searchs[position].codeType);
        bundle.putInt("HQ_POSITION", position);
        // The quote cache is rebuilt from the whole array, and HQ_POSITION tells the quote screen
        // which of those entries to open.
        StockCacheInfo.clearCacheList();
        saveListToCache(searchs);
        // 栈顶已是行情界面时先关闭它
        Activity topActivity = ActivityStackMgr.getActivityHistoryTopStack();
        // If the top activity is already the quote screen it is finished first, so the new one
        // replaces it instead of stacking; ActivityStackMgr must return a non-null top activity
        // here.
        String localClassName = topActivity.getLocalClassName();
        if (localClassName != null
                && localClassName.equals("kds.szkingdom.android.phone.activity.hq.HQStockDataInfoFragmentActivity")) {
            topActivity.finish();
        }
        Intent intent = new Intent();
        // The target is named by class name within this package, so renaming that activity breaks
        // the lookup.
        intent.setComponent(new ComponentName(getActivity().getPackageName(),
                "kds.szkingdom.android.phone.activity.hq.HQStockDataInfoFragmentActivity"));
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * 进入股票预警设置界面
     */
    private void goToStockWarningSet(StockBean[] searchs, int position) {
        // Writes into the shared static ViewParams.bundle, so keys left there by other screens go
        // along; isModified is reset to false and warningFlag set to 1 on each call.
        saveHistory(searchs[position]);
        ViewParams.bundle.putBoolean("isModified", false);
        ViewParams.bundle.putString("HQ_STOCKTYPE", searchs[position].codeType);
        ViewParams.bundle.putString("HQ_STOCKCODE", searchs[position].stockCode);
        // The market id goes as an int here, while the quote screen gets a short.
        ViewParams.bundle.putInt("HQ_MARKETID", StringChecker.toInt(searchs[position].marketId));
        ViewParams.bundle.putInt("warningFlag", 1);
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(getActivity().getPackageName(),
                "kds.szkingdom.android.phone.activity.hq.GPYJActivity"));
        intent.putExtras(ViewParams.bundle);
        startActivity(intent);
    }

    /**
     * 进入板块界面
     */
    private void goToStockBK(StockBean[] searchs, int position) {
        // Board entries open the market screen with request type 1; the market id goes through
        // Integer.parseInt, so a non-numeric id throws NumberFormatException, unlike the
        // StringChecker.toInt used elsewhere.
        saveHistory(searchs[position]);
        Bundle bundle = new Bundle();
        bundle.putInt(BundleCustomKeyValue.KEY_REQ_DATA_TYPE, 1);
        bundle.putString("HQ_STOCKNAME", searchs[position].stockName);
        bundle.putString("HQ_BK_CODE", searchs[position].stockCode);
        bundle.putInt("HQ_BK_MARKET", Integer.parseInt(searchs[position].marketId));
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(getActivity().getPackageName(),
                "kds.szkingdom.android.phone.activity.hq.HqShiChangActivityNew"));
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 把搜索结果保存到行情缓存列表
     */
    private void saveListToCache(StockBean[] searchs) {
        // Appends one cache entry per bean in array order after goToStockInfo has cleared the
        // cache, so positions match HQ_POSITION; each element is read directly and must be
        // non-null.
        for (int i = 0; i < searchs.length; i++) {
            StockCacheInfo info = new StockCacheInfo();
            info.stockName = searchs[i].stockName;
            info.stockCode = searchs[i].stockCode;
            info.marketId = (short) StringChecker.toInt(searchs[i].marketId);
            info.stockType = (short) StringChecker.toInt(searchs[i].codeType);
            StockCacheInfo.addToCacheList(info);
        }
    }

    /**
     * 查询指定代码的股票
     */
    private class NewStockHQListener extends UINetReceiveListener {

        public NewStockHQListener(Activity context) {
            super(context);
        }

        @Override
        protected void onSuccess(NetMsg netMsg, AProtocol response) {
            // Handles the reply to the new-stock query sent from onSearchSuccess; the response is
            // cast to HQNewStockProtocol, so only that request may use this listener.
            super.onSuccess(netMsg, response);

            HQNewStockProtocol hq_newStock = (HQNewStockProtocol) response;


            // An empty reply in trade mode with an all-digit key still yields one bean built from
            // the typed code and whatever name, market and mark the reply carries, with the button
            // hidden; this path does not push it to the adapter.
            if(hq_newStock.req_wCount == 0&&isSearchTrade&&StringChecker.isDigits(matchStr)){//如果请求的是空，并且是交易搜索，需要以输入的代码模拟出一个结果
                searchStockBeans = reqStockBeans = new StockBean[1];
                StockBean  stockBean=   new StockBean();
                stockBean.stockCode = matchStr;
                stockBean.stockName = hq_newStock.stock_name;
                stockBean.py = hq_newStock.stock_pinyin;
                stockBean.codeType = hq_newStock.stock_type;
                stockBean.isHideAddDelBtn = true ;
                stockBean.marketId = hq_newStock.stock_market;
                stockBean.stockMark = hq_newStock.stock_mark;
                reqStockBeans[0] = stockBean;
            }else{
                // Otherwise req_wCount beans are built, each from the reply's single-valued code,
                // name, pinyin, type, market and mark fields, and shown at once.
                searchStockBeans = reqStockBeans = new StockBean[hq_newStock.req_wCount];

                for (int i = 0; i < hq_newStock.req_wCount; i++) {
                    StockBean stockBean = new StockBean();
                    stockBean.stockCode = hq_newStock.stock_code;
                    stockBean.stockName = hq_newStock.stock_name;
                    stockBean.py = hq_newStock.stock_pinyin;
                    stockBean.codeType = hq_newStock.stock_type;
                    stockBean.marketId = hq_newStock.stock_market;
                    stockBean.stockMark = hq_newStock.stock_mark;
                    reqStockBeans[i] = stockBean;

                }
                notifyDataSetChanged(reqStockBeans);

            }
            //查询到数据后，刷新item的加减的图标
            mHandler.sendEmptyMessage(0);


            // Any pending open is cancelled; exactly one result outside trade mode is opened after
            // 300 ms through message 1.
            mHandler.removeMessages(1);
            if(reqStockBeans!= null && reqStockBeans.length==1 && !isSearchTrade){
                mHandler.sendEmptyMessageDelayed(1,300);
            }

        }

        @Override
        protected void onConnError(NetMsg netMsg) {

        }

        @Override
        protected void onShowStatus(int reason, NetMsg result) {
            super.onShowStatus(reason, result);
        }


    }

    /**
     * 自选股添加/删除同步到服务器的回调，失败时回滚
     */
    private class UserStockHQListener extends UINetReceiveListener {
        /**
         * Row index and array captured at request time, so a rollback touches that same bean even
         * if the list has been replaced since.
         */
        private int position;
        private StockBean[] stockBeens;

        public UserStockHQListener(Activity context, int position, StockBean[] stockBeens) {
            super(context);
            this.position = position;
            this.stockBeens = stockBeens;
        }

        @Override
        protected void onSuccess(NetMsg netMsg, AProtocol response) {
            // A non-zero serverErrCode means failure: the key "market:code" is split back, the
            // server message or a default text is shown, and rollBack runs.
            if (response instanceof HQZXGTBAddProtocol) {
                HQZXGTBAddProtocol addProtocol = (HQZXGTBAddProtocol) response;
                if (addProtocol.serverErrCode != 0) {
                    String stockCode = addProtocol.req_favors.split(":")[1];
                    String marketId = addProtocol.req_favors.split(":")[0];
                    if (StringUtils.isEmpty(addProtocol.serverMsg)) {
                        PopupManager.showMessage(getActivity(), "添加自选股" + stockCode + "失败");
                    } else {
                        PopupManager.showMessage(getActivity(), addProtocol.serverMsg);
                    }
                    rollBack(stockCode, marketId, position, stockBeens);
                }
                Logger2.i("UserStockTBServer", "自选股[新增]：成功");
            } else if (response instanceof HQZXGTBDelProtocol) {
                HQZXGTBDelProtocol delProtocol = (HQZXGTBDelProtocol) response;
                if (delProtocol.serverErrCode != 0) {
                    String stockCode = delProtocol.req_favors.split(":")[1];
                    String marketId = delProtocol.req_favors.split(":")[0];
                    if (StringUtils.isEmpty(delProtocol.serverMsg)) {
                        PopupManager.showMessage(getActivity(), "删除自选股" + stockCode + "失败");
                    } else {
                        PopupManager.showMessage(getActivity(), delProtocol.serverMsg);
                    }
                    rollBack(stockCode, marketId, position, stockBeens);
                }
                Logger2.i("UserStockTBServer", "自选股[删除]：成功");
            }
        }

        @Override
        protected void onShowStatus(int reason, NetMsg netMsg, AProtocol response) {
            // A non-zero reason means the request failed; the key comes from the request protocol
            // on netMsg, and the popup is skipped once the fragment has no activity, but rollBack
            // still runs.
            super.onShowStatus(reason, netMsg, response);
            if (reason != 0) {
                if (response instanceof HQZXGTBAddProtocol) {
                    String stockCode = ((HQZXGTBAddProtocol) netMsg.getProtocol()).req_favors.split(":")[1];
                    String marketId = ((HQZXGTBAddProtocol) netMsg.getProtocol()).req_favors.split(":")[0];
                    if (getActivity() != null) {
                        PopupManager.showMessage(getActivity(), "添加自选股" + stockCode + "失败");
                    }
                    rollBack(stockCode, marketId, position, stockBeens);
                } else if (response instanceof HQZXGTBDelProtocol) {
                    String stockCode = ((HQZXGTBDelProtocol) netMsg.getProtocol()).req_favors.split(":")[1];
                    String marketId = ((HQZXGTBDelProtocol) netMsg.getProtocol()).req_favors.split(":")[0];
                    if (getActivity() != null) {
                        PopupManager.showMessage(getActivity(), "删除自选股" + stockCode + "失败");
                    }
                    rollBack(stockCode, marketId, position, stockBeens);
                }
            }
        }
    }

    /**
     * 添加自选股
     *
     * @param stockCode
     * @param stockName
     * @param marketId
     * @param stockMark
     */
    protected void addUserStock(String stockCode, String stockName, String marketId, String stockMark) {

        // The success toast shows before the insert; the row gets an empty add date, an empty
        // direction and favor_flag "0". With timed upload configured, isUserStockChange under
        // DATA_USER is set to mark the watchlist changed.
        KdsToast.showMessage(getActivity(), Res.getString(R.string.add_succeed));
        String stock_add_date = "";// 自选股添加时间
        String direction = ""; // 方向
        String favor_flag = "0"; // 标记是否推送
        UserStockSQLMgr.insertData(getActivity(), stockName, stockCode, marketId, stock_add_date, direction, favor_flag, stockMark);
        //添加自选股后需要标记自选股已经变化了
        if (Res.getBoolean(R.bool.kconfigs_isTimingUploadUserStock)) {
            SharedPreferenceUtils.setPreference("DATA_USER", "isUserStockChange", true);
        }
    }

    /**
     * 删除自选股
     *
     * @param stockCode
     * @param marketId
     */
    protected void delUserStock(String stockCode, String marketId) {

        // Deletes by code and market id only, then marks the watchlist changed under the same
        // timed-upload setting.
        KdsToast.showMessage(getActivity(), Res.getString(R.string.delete_succeed));
        UserStockSQLMgr.deleteByStockCode(getActivity(), stockCode, marketId);
        //删除自选股后需要标记自选股已经变化了
        if (Res.getBoolean(R.bool.kconfigs_isTimingUploadUserStock)) {
            SharedPreferenceUtils.setPreference("DATA_USER", "isUserStockChange", true);
        }
    }

    /**
     * 操作自选股失败后，对UI和本地数据库的回滚动作。
     *
     * @param stockCode
     * @param marketId
     * @param postion
     * @param searchs
     */
    public void rollBack(String stockCode, String marketId, int postion, StockBean[] searchs) {
        // Used for failed adds and failed deletes alike: it deletes the code and market from the
        // database and clears the row's delete flag, so the row ends in its add state.
        UserStockSQLMgr.deleteByStockCode(getActivity(), stockCode, marketId);
        searchs[postion].isShowDelBtn = false;
        notifyDataSetChanged(searchs);
    }


    /**
     * Maps a quote market id to the trading one: "1" gives "2" for codeType "2" and "0" otherwise;
     * "2" gives "3" or "1" the same way; "4" gives "5" when the code starts with "420", else "4";
     * "33" gives "6", "32" gives "9", "5" gives "100001"; any other id passes through, and an
     * empty one stays empty. Market "4" needs a code of at least three characters.
     */
    private String tradeMarketIdCorrect(String stockcode, String marketId, String codeType) {
        String destId = "";
        if (!StringUtils.isEmpty(marketId)) {
            if ("1".equals(marketId))
                destId = "2".equals(codeType) ? "2" : "0";

            else if ("2".equals(marketId))
                destId = "2".equals(codeType) ? "3" : "1";

            else if ("4".equals(marketId))
                destId = "420".equals(stockcode.substring(0, 3)) ? "5" : "4";

            else if ("33".equals(marketId))
                destId = "6";

            else if ("32".equals(marketId))
                destId = "9";

            else if ("5".equals(marketId))
                destId = "100001";

            else
                destId = marketId;

        } else
            destId = "";

        return destId;
    }

    //==============================================================
    //重写父类方法 提供可配置入口
    //==============================================================

    @Override
    public boolean isHideAddDelBtn(StockBean stockBean) {
        // Trade mode hides every row's add/delete button, whatever the bean holds.
        return isSearchTrade;
    }

    @Override
    public boolean onShowDellBtn(StockBean stockBean) {
        // The delete button can show only outside trade mode.
        return !isSearchTrade;
    }

    private boolean isHistory;

    @Override
    public void setIsHistory(final boolean isHistory) {
        // Needs mAdapter from onViewCreated; the flag is forwarded so the adapter can draw history
        // rows.
        this.isHistory = isHistory;
        mAdapter.setIsHistory(isHistory);
    }

    @Override
    public void notifyDataSetChanged(final StockBean[] data) {
        // Null or empty data hides the header with its label and clear controls; the adapter still
        // receives the array, null included, and redraws.
        final boolean show = !(data == null || data.length == 0);
        mLayoutHeader.setVisibility(show ? View.VISIBLE : View.GONE);
        mAdapter.setStockBeanDatas(data);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void addTextChangedListener(EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Nothing happens until onSearchListener is set. An empty box shows the history
                // label and clear-history control, hides the clear button and loads history; any
                // text shows the results label and clear button and starts a search.
                final String key = s.toString();
                if (onSearchListener != null) {
                    if (TextUtils.isEmpty(key)) {
                        // Labels and controls change only when visibility flips, so typing further
                        // characters does not reset them.
                        if (mClearHistory.getVisibility()!=View.VISIBLE) {
                            mLabel.setText("历史搜索");
                            mClearHistory.setVisibility(View.VISIBLE);
                            mSearchClear.setVisibility(View.GONE);
                        }
                        searchHistory();
                    } else {
                        if (mSearchClear.getVisibility()!=View.VISIBLE) {
                            mLabel.setText("相关股票");
                            mSearchClear.setVisibility(View.VISIBLE);
                            mClearHistory.setVisibility(View.GONE);
                        }
                        if (!TextUtils.isEmpty(key)){
                            // isSerachGg chooses searchForGanggu over the plain search; both
                            // report back through onSearchListener.
                            if (isSerachGg()) {
                            mStockSearch.searchForGanggu(key, onSearchListener);
                        }else{
                        mStockSearch.search(key, onSearchListener);
                        }
                        } else searchHistory();
                    }
                }
            }
        });
    }

    /**
     * 查询搜索历史
     */
    private void searchHistory() {
        // Any failure from the history store is swallowed, so the list simply stays as it was.
        try {
            mStockHistory.searchHistory(onSearchListener);
        } catch (Exception e) {
        }
    }

    /**
     * 清除历史记录
     */
    private void clearHistory() {
        try {
            // A failed clear is swallowed; the caller still empties the list.
            mStockHistory.clearHistory();
        } catch (Exception e) {
        }
    }

    /**
     * 保存历史记录
     *
     * @param bean 保存的stockbean
     */
    private void saveHistory(StockBean bean) {
        try {
            // A failed save is swallowed so navigation goes on without it.
            mStockHistory.saveHistory(bean);
        } catch (Exception e) {
        }
    }

    /**
     * 皮肤发生变化以后，自动回调这个方法：按新的皮肤类型更新皮肤状态并重新加载本页皮肤
     */
    @Override
    public void onSkinChanged(String skinType) {
        // Stores the new type and rebuilds the current skin before recoloring, since loadSkin
        // reads both; the adapter refresh then redraws the items.
        String skinName = skinType;
        mSkinManager.setCurSkinType(skinName);
        mSkinManager.updateCurSkin();
        loadSkin();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so the skin manager no longer calls back into this destroyed fragment.
        if(mSkinManager != null) {
            mSkinManager.removeOnSkinChangeListener(this);
        }
    }
}

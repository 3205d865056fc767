/*
 * Edits one stock warning: the arguments carry the bean and an optional list position, and the
 * form shows its validity type and four thresholds, with input filters on decimals and on the
 * daily-change fields. Confirming rebuilds a bean from the form, inserts or replaces it in the
 * cached config, saves it, hands the model to the static MyWarnCallback and finishes the activity.
 * Quotes for the stock come through the static StockHqRequester on first load and on each
 * auto-refresh tick while the screen is resumed.
 */
package com.evsanor.hq.warn.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.evsanor.common.util.EventProcessor;
import com.evsanor.common.util.RxUtil;
import com.evsanor.common.util.StringUtil;
import com.evsanor.hq.warn.R;
import com.evsanor.hq.warn.cache.WarnConfigCache;
import com.evsanor.hq.warn.callback.MyWarnCallback;
import com.evsanor.hq.warn.callback.StockHqCallback;
import com.evsanor.hq.warn.callback.StockHqRequester;
import com.evsanor.hq.warn.model.MyWarnModel;
import com.evsanor.hq.warn.model.StockHqModel;
import com.evsanor.hq.warn.widget.TitleEditView;
import com.evsanor.hq.warn.widget.WarnItemBottomView;
import com.evsanor.hq.warn.widget.WarnSetItemTopView;
import com.evsanor.widgetkit.view.YtButton;

import io.reactivex.ObservableEmitter;
import io.reactivex.Scheduler;

import java.util.ArrayList;
import java.util.List;

public class WarnSettingFragment extends WarnBaseFragment {
    private YtButton mSureBtn;
    private WarnSetItemTopView mWarnSetItemTopView;
    private WarnItemBottomView mWarnItemBottomView;
    private TitleEditView mPriceUpTv;
    private TitleEditView mPriceDownTv;
    private TitleEditView mRiZfTv;
    private TitleEditView mRiDfTv;
    /**
     * Bean passed in under "MyWarnItem"; it supplies identity fields and initial values, and its
     * fields are read but not changed here.
     */
    private MyWarnModel.MyWarnBean mMyWarnBean = null;
    /**
     * -1 means a new entry to insert at the front; any other value is the index to replace.
     */
    private int mPosition = -1;
    /**
     * Static, so a callback registered once serves every instance until it is replaced; null skips
     * uploading.
     */
    private static MyWarnCallback mOnWarnDataTransferListener;
    private static StockHqRequester mOnReqStockHqListener;

    @Override
    public int getLayoutResId() {
        return R.layout.yt_warn_setting_layout;
    }

    @Override
    public void onFindViewById() {
        super.onFindViewById();

        Bundle bundle = getArguments();
        // The arguments must be present and hold a MyWarnItem bean, since its fields are read
        // right away.
        mPosition = bundle.getInt("position", -1);
        mMyWarnBean = (MyWarnModel.MyWarnBean) bundle.get("MyWarnItem");
        setToolbarTitle("预警设置");
        mWarnSetItemTopView = (WarnSetItemTopView) findViewById(R.id.witv_topView);
        mWarnItemBottomView = (WarnItemBottomView) findViewById(R.id.witv_bottomView);
        mWarnItemBottomView.setValidType(mMyWarnBean.validType);

        mPriceUpTv = (TitleEditView) findViewById(R.id.tev_priceUp);
        // Doubles are shown with String.valueOf, so an unset price appears as 0.0.
        mPriceUpTv.setEditText(String.valueOf(mMyWarnBean.priceUp));
        EditText priceUpEditText = mPriceUpTv.getEditTextView();
        priceUpEditText.addTextChangedListener(new DecimalTextWatcher(priceUpEditText, 2));

        mPriceDownTv = (TitleEditView) findViewById(R.id.tev_priceDown);
        mPriceDownTv.setEditText(String.valueOf(mMyWarnBean.priceDown));
        EditText priceDownEditText = mPriceDownTv.getEditTextView();
        priceDownEditText.addTextChangedListener(new DecimalTextWatcher(priceDownEditText, 2));

        mRiZfTv = (TitleEditView) findViewById(R.id.tev_rizf);
        mRiZfTv.setEditText(String.valueOf(mMyWarnBean.riZf));
        EditText riZfEditText = mRiZfTv.getEditTextView();
        // The rise and fall fields take up to three decimals, while the price fields take two.
        riZfEditText.addTextChangedListener(new MaxValueTextWatcher(riZfEditText, 3, 44));//数值上限：44

        mRiDfTv = (TitleEditView) findViewById(R.id.tev_ridf);
        mRiDfTv.setEditText(String.valueOf(String.valueOf(mMyWarnBean.riDf)));
        EditText riDfEditText = mRiDfTv.getEditTextView();
        riDfEditText.addTextChangedListener(new MaxValueTextWatcher(riDfEditText, 3, 44));//数值上限：44

        mSureBtn = (YtButton) findViewById(R.id.yb_sureBtn);
        mSureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads, edits and saves the config in onSubscribe, then finishes the host
                // activity in onAcceptUiThread.
                RxUtil.subscribe2(new EventProcessor() {
                    @Override
                    public String onSubscribe(ObservableEmitter<Object> e) {
                        String json = WarnConfigCache.loadMyWarnConfig();
                        Gson gson = new Gson();
                        MyWarnModel myWarnModel = gson.fromJson(json, MyWarnModel.class);

                        // A missing cache starts from an empty model.
                        if (myWarnModel == null) {
                            myWarnModel = new MyWarnModel();
                        }

                        List<MyWarnModel.MyWarnBean> myWarnBeenList = myWarnModel.myWarnList;

                        // With no list yet, the form's bean becomes the only entry, whatever
                        // mPosition is.
                        if (myWarnBeenList == null) {
                            myWarnBeenList = new ArrayList<>();
                            myWarnBeenList.add(buildWarnBean());
                            myWarnModel.myWarnList = myWarnBeenList;
                        } else {
                            if (mPosition == -1) {//新增
                                MyWarnModel.MyWarnBean myWarnBean = new MyWarnModel.MyWarnBean();
                                myWarnBeenList.add(0, buildWarnBean());
                                myWarnModel.myWarnList = myWarnBeenList;
                            } else {
                                // Replaces the entry at mPosition in place; e.g. position 2 in a
                                // list of 5 removes index 2 and inserts the new bean there,
                                // keeping the order. A position at or beyond the size leaves the
                                // list unchanged.
                                for (int i = 0; i < myWarnBeenList.size(); i++) {
                                    if (i == mPosition) {
                                        myWarnBeenList.remove(i);
                                        myWarnBeenList.add(i, buildWarnBean());
                                        myWarnModel.myWarnList = myWarnBeenList;
                                    }
                                }
                            }
                        }

                        // Saved before uploading, so the cache holds the edit even when no
                        // callback is set.
                        WarnConfigCache.saveMyWarnConfig(new Gson().toJson(myWarnModel));

                        uploadWarnModel(myWarnModel);
                        return null;
                    }

                    @Override
                    public Scheduler onSubscribeThreadType() {
                        return null;
                    }

                    @Override
                    public void onAcceptUiThread(String s) {
                        getActivity().finish();
                    }
                });
            }

        });
    }

    /**
     * Takes the identity and order fields from the passed-in bean and all thresholds and the
     * validity from the current form, so values are read at click time.
     */
    private MyWarnModel.MyWarnBean buildWarnBean() {
        MyWarnModel.MyWarnBean myWarnBean = new MyWarnModel.MyWarnBean();
        myWarnBean.orderId = mMyWarnBean.orderId;
        myWarnBean.orderType = mMyWarnBean.orderType;
        myWarnBean.marketId = mMyWarnBean.marketId;
        myWarnBean.stockName = mMyWarnBean.stockName;
        myWarnBean.stockCode = mMyWarnBean.stockCode;
        myWarnBean.validType = mWarnItemBottomView.getValidType();
        myWarnBean.priceDown = StringUtil.parseDouble(mPriceDownTv.getEditText());
        myWarnBean.priceUp = StringUtil.parseDouble(mPriceUpTv.getEditText());
        myWarnBean.riZf = StringUtil.parseDouble(mRiZfTv.getEditText());
        myWarnBean.riDf = StringUtil.parseDouble(mRiDfTv.getEditText());
        return myWarnBean;
    }

    /**
     * Runs the decimal truncation first, then caps the value at mMax; e.g. "45.5" is replaced by
     * "44". Because setText re-triggers the watchers, the second pass sees "44", which is not
     * above the cap, so it stops.
     */
    private class MaxValueTextWatcher extends DecimalTextWatcher {
        private int mMax;

        public MaxValueTextWatcher(EditText et, int decimalMaxLength, int max) {
            super(et, decimalMaxLength);
            this.mMax = max;
        }

        @Override
        public void afterTextChanged(Editable editable) {
            super.afterTextChanged(editable);

            String temp = mEditText.getText().toString();

            // Empty text and a lone dot cannot be parsed as a number, so they are left for the
            // user to finish.
            if (temp.equals("") || temp.equals(".")) {
                return;
            } else {
                Float number = Float.valueOf(editable.toString());
                if (number > mMax) {
                    String newText = String.valueOf(mMax);
                    mEditText.setText(newText);
                    mEditText.setSelection(newText.length());
                }
            }
        }
    }

    /**
     * Keeps numeric input in shape while typing: a leading dot becomes "0.", a leading zero before
     * digits is dropped, and the digits after the dot are cut to mDecimalPlaces.
     */
    private class DecimalTextWatcher implements TextWatcher {
        EditText mEditText;
        int mDecimalPlaces;

        public DecimalTextWatcher(EditText et, int decimal_maxlength) {
            this.mEditText = et;
            this.mDecimalPlaces = decimal_maxlength;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            String etStr = charSequence.toString();

            // Any text starting with a dot is replaced wholesale by "0.", and the cursor moves to
            // the end.
            if (etStr.startsWith(".")) {
                String newStr = "0.";
                mEditText.setText(newStr);
                mEditText.setSelection(newStr.length());
            } else if (etStr.matches("0[0-9]{1,9}")) {
                // drop the leading zero
                String newStr = etStr.substring(1);
                // Each setText re-enters this watcher, so "007" becomes "07" and then "7"; the
                // pattern matches only texts of two to ten characters.
                mEditText.setText(newStr);
                mEditText.setSelection(newStr.length());
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            String temp = editable.toString();
            int posDot = temp.indexOf(".");
            if (posDot < 0) {
                return;
            }
            // Truncates when more than mDecimalPlaces digits follow the dot; e.g. with 2, "3.456"
            // has posDot 1 and length 5, and 4 > 3, so it becomes "3.45".
            if ((temp.length() - posDot) > (mDecimalPlaces + 1)) {
                String newText = temp.substring(0, posDot + mDecimalPlaces + 1);
                mEditText.setText(newText);
                mEditText.setSelection(newText.length());
            }
        }
    }

    @Override
    public void onEventProcessor() {
        super.onEventProcessor();
        // This is the first quote request when the screen is set up; later ones come from the
        // auto-refresh callback.
        reqData();
    }

    private void reqData() {
        if (mMyWarnBean != null) {
            requestStockHq(mMyWarnBean.stockName, mMyWarnBean.stockCode, mMyWarnBean.marketId,
                    new StockHqCallback() {
                        @Override
                        public void onStockHqReceived(String code, StockHqModel stockHqModel) {
                            // Only a "0" result code fills the header view; other codes leave the
                            // last quote shown.
                            if ("0".equals(code)) {
                                mWarnSetItemTopView.setDatas(stockHqModel);
                            }
                        }
                    });
        }
    }

    private void requestStockHq(String stockName, String stockCode, int marketId, StockHqCallback callback) {
        // Without a registered requester no quote is fetched and the callback never fires.
        if (mOnReqStockHqListener != null) {
            mOnReqStockHqListener.requestStockHq(stockName, stockCode, marketId, callback);
        }
    }

    public static void setStockHqRequester(StockHqRequester listener) {
        mOnReqStockHqListener = listener;
    }

    public static void setMyWarnCallback(MyWarnCallback listener) {
        mOnWarnDataTransferListener = listener;
    }

    /**
     * Gives the saved model to the callback, then calls onStockHqLoaded with the alarm order path
     * and shows a toast when that reports code "0".
     */
    private void uploadWarnModel(MyWarnModel model) {
        if (mOnWarnDataTransferListener == null) {
            return;
        }
        mOnWarnDataTransferListener.onMyWarnLoaded(model);

        mOnWarnDataTransferListener.onStockHqLoaded("/api/alarm/order/", new StockHqCallback() {
            @Override
            public void onStockHqReceived(String code, StockHqModel stockHqModel) {
                if ("0".equals(code)) {
                    Toast.makeText(getActivity(), "上传成功", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Auto refresh is started on each resume and stopped on pause.
        resumeAutoRefresh(true);
    }

    public void resumeAutoRefresh(boolean isRefreshed) {
        if (isRefreshed) {
            startAutoRefresh();
        }
    }

    private void startAutoRefresh() {
        setAutoRefreshIsAllowed(true);
        openAutoRefresh();
    }

    @Override
    public void onAutoRefreshCallback() {
        super.onAutoRefreshCallback();
        // Each refresh tick repeats the quote request.
        reqData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The allowed flag set in startAutoRefresh decides whether stopAutoRefresh runs, so
        // pausing stops refresh only while that flag is true.
        pauseAutoRefresh(getAutoRefreshIsAllowed());
    }

    public void pauseAutoRefresh(boolean isRefreshed) {
        if (isRefreshed) {
            stopAutoRefresh();
        }
    }

    private void stopAutoRefresh() {
        setAutoRefreshIsAllowed(false);
        cancelAutoRefresh();
    }
}

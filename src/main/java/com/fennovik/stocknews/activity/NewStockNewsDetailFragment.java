/*
 * Shows the details of one new share issue. Before the view is created, the host calls setters
 * that supply the request id, function type, stock code, market field, display type, name and a
 * flag. Each onResume sends a detail request, and the response listener fills a column of text
 * fields, showing "--" for empty values and formatting eight-character dates. After the first
 * layout pass, a KdsStockF10Layout is added under the top group and wired to the scroll view and
 * floating title. Scroll offsets are forwarded to that layout, and once the text is filled the
 * layout's tab top is moved below the text fields.
 */
package com.fennovik.stocknews.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Layout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.handmark.pulltorefresh.library.ScrollBottomScrollView;
import com.kdslibs.utils.DensityUtil;
import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.android.phone.netreq.ZXReq;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.common.protocol.zx.ZXXGZXDetailProtocol;
import com.fennovik.commons.util.StringUtils;
import com.fennovik.stocknews.R;
import com.fennovik.stocknews.view.KdsStockF10Layout;

import java.net.URISyntaxException;

public class NewStockNewsDetailFragment extends BaseSherlockFragment implements View.OnClickListener, PullToRefreshScrollView.OnScrollListener {
    /**
     * Created in initView with the hosting activity. Every request sent by refresh passes this
     * instance, so responses arrive in its onSuccess.
     */
    private DetailReceiveListener listener;
    private String sId;
    private String funType;
    private String stockCode;
    private String jysdm;
    /**
     * Read in initView and onSuccess: values 0 to 4 pick the label and code text, and other values
     * keep the layout defaults. It must be set through setType before onViewCreated for the label
     * to change.
     */
    private int type;
    private String stockName;
    /**
     * Only read in initView to decide whether the one-tap button is shown, so setKeShen must run
     * before the view is created.
     */
    private boolean isKeShen;

    private PullToRefreshScrollView sl_group_view;
    private LinearLayout ll_top_group;

    private TextView tv_gpdm_title;
    private TextView tv_gpdm;
    private TextView tv_fxjg;
    private TextView tv_syl;
    private TextView tv_sgrq;
    private TextView tv_zqgg_jk;
    private TextView tv_fxsl;
    private TextView tv_wsfxsl;
    private TextView tv_wssgsl;
    private TextView tv_dgsgsz;
    private TextView tv_ssrq;
    private TextView tv_wszql;
    private TextView tv_zqqk;
    private TextView tv_zqhm;
    private View v_line;

    private View rootView;

    /**
     * Stays null until the first global layout of rl_bottom_root. The scroll callback and
     * onSuccess both check for null, so they do nothing before then.
     */
    private KdsStockF10Layout mkdsStockF10Lyaout;
    private FrameLayout ll_float_title;
    private TextView txt_detail_yjsg;

    private RelativeLayout rl_bottom_root;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.new_stocknews_detail_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        rootView = view;
    }

    private void initView(View view) {
        listener = new DetailReceiveListener(mActivity);

        sl_group_view = (PullToRefreshScrollView) view.findViewById(R.id.sl_group_view);

        sl_group_view.updateTitle();

        ll_top_group = (LinearLayout) view.findViewById(R.id.ll_top_group);
        ll_float_title = (FrameLayout) view.findViewById(R.id.ll_float_title);
        rl_bottom_root = (RelativeLayout) view.findViewById(R.id.rl_bottom_root);
        tv_gpdm = (TextView) view.findViewById(R.id.tv_gpdm);
        tv_fxjg = (TextView) view.findViewById(R.id.tv_fxjg);
        txt_detail_yjsg = (TextView) view.findViewById(R.id.txt_detail_yjsg);
        // Opens the one-tap action with null as the second argument to getIntentString. A
        // malformed intent string is only printed, and nothing opens.
        txt_detail_yjsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    KActivityMgr.shortcutClickSwitch(mActivity, Intent.parseUri(KActivityMgr.getIntentString("KDS_YiJianDaXin", null), 0));
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
        });
        tv_syl = (TextView) view.findViewById(R.id.tv_syl);
        tv_sgrq = (TextView) view.findViewById(R.id.tv_sgrq);
        tv_zqgg_jk = (TextView) view.findViewById(R.id.tv_zqgg_jk);
        tv_fxsl = (TextView) view.findViewById(R.id.tv_fxsl);
        tv_wsfxsl = (TextView) view.findViewById(R.id.tv_wsfxsl);
        tv_wssgsl = (TextView) view.findViewById(R.id.tv_wssgsl);
        tv_dgsgsz = (TextView) view.findViewById(R.id.tv_dgsgsz);
        tv_ssrq = (TextView) view.findViewById(R.id.tv_ssrq);
        tv_wszql = (TextView) view.findViewById(R.id.tv_wszql);
        tv_zqqk = (TextView) view.findViewById(R.id.tv_zqqk);
        tv_zqhm = (TextView) view.findViewById(R.id.tv_zqhm);
        v_line = view.findViewById(R.id.v_line);

        tv_gpdm_title = (TextView) view.findViewById(R.id.tv_gpdm_title);
        // Types 0 through 4 all show the same label; any other type keeps the label text from the
        // layout.
        switch (type) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                tv_gpdm_title.setText(Res.getString(R.string.sgdm));
                break;

            default:
                break;
        }
        sl_group_view.setOnScrollListener(this);
        ((ScrollBottomScrollView)sl_group_view.getScrollView()).setOnScrollChangedListener(new ScrollBottomScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollToBottom() {
            }

            @Override
            public void onScrollChanged(int l, int t,
                                        int oldl, int oldt) {
                if (mkdsStockF10Lyaout != null) {
                    mkdsStockF10Lyaout.onScroll(t);
                }
            }
        });
        // Deferred to the first layout pass because ll_top_group.getHeight() is 0 until the views
        // are measured. The listener removes itself first, and the null check also prevents a
        // second add, so the F10 layout is built once. stockCode and jysdm are read at this point,
        // so their setters must have run before the first layout.
        rl_bottom_root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rl_bottom_root.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                if (mkdsStockF10Lyaout == null && mActivity != null) {
                    mkdsStockF10Lyaout = new KdsStockF10Layout(mActivity);
                    mkdsStockF10Lyaout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    rl_bottom_root.addView(mkdsStockF10Lyaout);
                    mkdsStockF10Lyaout.setTabTop(ll_top_group.getHeight());
                    mkdsStockF10Lyaout.setType(0);
                    mkdsStockF10Lyaout.setScrollView(sl_group_view);
                    mkdsStockF10Lyaout.setStockCode(getStockCode());
                    mkdsStockF10Lyaout.setMarketId(getJysdm());
                    mkdsStockF10Lyaout.setFloatView(ll_float_title);
                    mkdsStockF10Lyaout.setCurrIndex(0);
                }
            }
        });

        if (isKeShen) {
            txt_detail_yjsg.setVisibility(View.VISIBLE);
        } else {
            txt_detail_yjsg.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Restyles the action bar on every resume, then requests the details again and scrolls back to
     * the top, so returning to the screen shows fresh data from its start.
     */
    @Override
    public void onResume() {
        super.onResume();
        this.mActionBar.show();
        this.mActionBar.setIcon(R.drawable.abs__navigation_back_black);
        this.mActionBar.setTitleColor(Color.parseColor("#ffffffff"));
        this.mActionBar.setBackgroundColor(Color.parseColor("#ff1f262e"));
        this.mActionBar.hideNetReqProgress();
        this.mActionBar.hideSearchButton();
        this.mActionBar.hideRefreshButton();
        // A null or empty stockName falls back to the generic detail title string.
        this.mActionBar.setTitle(TextUtils.isEmpty(stockName) ? Res.getString(R.string.sgxq) : stockName);
        refresh();
        sl_group_view.scrollTo(0, 0);

    }

    /**
     * Copies each field of the detail response into its TextView, using "--" when a field is
     * empty.
     */
    private class DetailReceiveListener extends UINetReceiveListener {

        public DetailReceiveListener(Activity activity) {
            super(activity);
        }

        @Override
        protected void onSuccess(NetMsg netMsg, AProtocol respProtocol) {
            super.onSuccess(netMsg, respProtocol);
            // The cast relies on the request from refresh answering with this protocol type.
            ZXXGZXDetailProtocol p = ((ZXXGZXDetailProtocol) respProtocol);


            if (p != null) {
                String yuan = Res.getString(R.string.yuan);
                String bei = Res.getString(R.string.bei);
                Res.getString(R.string.gu);
                // Both groups of types write the same code value; any other type leaves tv_gpdm
                // unchanged.
                switch (type) {
                    case 0:
                    case 1:
                    case 3:
                        tv_gpdm.setText(StringUtils.isEmpty(p.resp_sgdm) ? "--" : p.resp_sgdm);
                        break;
                    case 2:
                    case 4:
                        tv_gpdm.setText(StringUtils.isEmpty(p.resp_sgdm) ? "--" : p.resp_sgdm);
                        break;
                    default:
                    break;
                }
                // Each value gets its unit suffix only when it is present; for example, a price of
                // 12.5 is shown as 12.5 followed by the yuan string, and an empty price is shown
                // as "--".
                tv_fxjg.setText(StringUtils.isEmpty(p.resp_fxjg) ? "--" : p.resp_fxjg + yuan);
                tv_syl.setText(StringUtils.isEmpty(p.resp_syl) ? "--" : p.resp_syl + bei);
                // Date fields are reshaped by formatDate only when non-empty, so an empty date
                // shows "--" and not the separators alone.
                tv_sgrq.setText(StringUtils.isEmpty(p.resp_sgrq) ? "--" : formatDate(p.resp_sgrq));
                tv_zqgg_jk.setText(StringUtils.isEmpty(p.resp_zqrq) ? "--" : formatDate(p.resp_zqrq));
                tv_fxsl.setText(StringUtils.isEmpty(p.resp_fxzl) ? "--" : p.resp_fxzl);
                tv_wsfxsl.setText(StringUtils.isEmpty(p.resp_wsfxsl) ? "--" : p.resp_wsfxsl);
                tv_wssgsl.setText(StringUtils.isEmpty(p.resp_sgsx) ? "--" : p.resp_sgsx);
                tv_dgsgsz.setText(StringUtils.isEmpty(p.resp_dgsgsz) ? "--" : p.resp_dgsgsz+yuan);
                tv_ssrq.setText(StringUtils.isEmpty(p.resp_ssrq) ? "--" : formatDate(p.resp_ssrq));
                tv_wszql.setText(StringUtils.isEmpty(p.resp_wszql) ? "--" : p.resp_wszql);
                tv_zqqk.setText(StringUtils.isEmpty(p.resp_zqqk) ? "--" : p.resp_zqqk);

                // After the text is set, the tab top becomes the divider's bottom plus the full
                // text heights of tv_zqqk and tv_zqhm plus 7dp converted to pixels. For example, a
                // divider bottom of 600 and heights of 40 and 40 give 680 plus the 7dp value. This
                // step is skipped if the F10 layout is not built yet or the fragment is detached.
                if(mkdsStockF10Lyaout != null && ll_top_group != null && v_line != null && tv_zqqk != null && tv_zqhm != null && getActivity() != null) {
                    mkdsStockF10Lyaout.setTabTop(v_line.getBottom() + getTextHeight(tv_zqqk) + getTextHeight(tv_zqhm) + DensityUtil.dip2px(getActivity(), 7f));
                }
            }

        }

        @Override
        protected void onShowStatus(int netMsgTrafficFlowType, NetMsg netMsg) {
            super.onShowStatus(netMsgTrafficFlowType, netMsg);
        }

    }

    @Override
    public void refresh() {
        if (!StringUtils.isEmpty(sId)) {
            ZXReq.reqXGZXDetail(funType, sId, listener);
        }

    }

    public void setFunType(String funType) {
        this.funType = funType;
    }

    public void setSId(String sId) {
        this.sId = sId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setStockName(String name) {
        this.stockName = name;
    }

    public String getStockCode() {
        return stockCode;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public String getJysdm() {
        return jysdm;
    }

    public void setJysdm(String jysdm) {
        this.jysdm = jysdm;
    }

    public void setKeShen(boolean isKeShen) {
        this.isKeShen = isKeShen;
    }

    @Override
    public void onScroll(int y) {

    }

    /**
     * getLineTop at the line count gives the bottom of the last line, and the compound padding
     * above and below is added to it. For example, two lines ending at 48 with 6 padding on each
     * side give 60. The view must already be laid out so that getLayout returns a layout.
     */
    private int getTextHeight(TextView textView) {
        final Layout layout = textView.getLayout();
        int textPadding = textView.getCompoundPaddingTop() + textView.getCompoundPaddingBottom();
        int textHeight = layout.getLineTop(textView.getLineCount()) + textPadding;
        return textHeight;
    }

    /**
     * Splits the string into its first four, next two and next two characters with dashes between
     * them, so "12345678" becomes "1234-56-78". A shorter string keeps the pieces read before the
     * first failing substring, so "123456" gives "1234-56-", and null gives "--".
     */
    private String formatDate(String date) {
        String year = "";
        String month = "";
        String day = "";
        try {
            year = date.substring(0, 4);
            month = date.substring(4, 6);
            day = date.substring(6, 8);
        }catch (Exception e){

        }
        return year + "-" + month + "-" + day ;
    }
}

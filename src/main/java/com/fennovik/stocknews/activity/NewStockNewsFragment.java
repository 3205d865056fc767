/*
 * Builds the new-share list screen as a plain view tree and not as a fragment. The constructor
 * inflates the layout, wires two shortcut buttons, binds a three-page pager to a sliding tab
 * strip, and getView hands the tree to the host. The pager adapter creates each page view on first
 * use and reuses it afterwards. The first page receives this object as its IpoCallback, so the
 * count it reports reaches showCount and the count text. The two buttons open a bundled H5 page or
 * the one-tap action, and the one-tap action uses the ywlx value set earlier.
 */
package com.fennovik.stocknews.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kdslibs.ui.viewpager.KdsBaseBaseView;
import com.kdslibs.ui.viewpager.KdsPagerAdapter;
import com.kdslibs.ui.viewpager.KdsViewPager;
import com.kdslibs.ui.viewpager.PagerSlidingTabAdjust;
import com.kdslibs.utils.DensityUtil;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.common.android.base.Res;
import com.fennovik.stocknews.R;
import com.fennovik.stocknews.callback.IpoCallback;
import com.fennovik.stocknews.view.JZSGView;
import com.fennovik.stocknews.view.SGZView;
import com.fennovik.stocknews.view.SSHHBView;
import com.fennovik.stocknews.view.ZXViewPager;

import java.net.URISyntaxException;

import kds.szkingdom.commons.android.tougu.TouguShowH5Activity;

public class NewStockNewsFragment implements View.OnClickListener, IpoCallback {
    private ZXViewPager viewPager;
    private PagerSlidingTabAdjust pagerSlidingTabAdjust;
    /**
     * Tab labels in page order. getCount and getPageTitle both read this array, so its length
     * fixes the number of pages at three.
     */
    private String[] titles = new String[] { Res.getString(R.string.xgzx_ksg), Res.getString(R.string.xgzx_dss), Res.getString(R.string.xgzx_yss) };

    private SGZView newStockApplyView;
    private JZSGView jzsgView;
    private SSHHBView sshhbView;
    private InfoPagerAdapter mAdapter;
    /**
     * Set by the tab strip's page listener to the index of the last selected page; starts at 0.
     */
    private int currentPosition = 0;
    private IpoCallback ipoCallback;
    private TextView txt_jrksgxg;
    private TextView txt_gwxdx;
    private TextView txt_yjdx;
    private String ywlx;
	private LinearLayout groupView;
    private Context mContext;

    /**
     * The context must be an Activity, because the one-tap click casts it to one. It is also kept
     * as mContext for building page views.
     */
    public NewStockNewsFragment(Context context, IpoCallback ipoCallback) {
        this.ipoCallback = ipoCallback;
        groupView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.new_stocknews_layout, null);
        txt_jrksgxg = (TextView) groupView.findViewById(R.id.txt_jrksgxg);
        txt_gwxdx = (TextView) groupView.findViewById(R.id.txt_gwxdx);
        txt_gwxdx.setOnClickListener(this);
        txt_yjdx = (TextView) groupView.findViewById(R.id.txt_yjdx);
        txt_yjdx.setOnClickListener(this);
        viewPager = (ZXViewPager) groupView.findViewById(R.id.mViewPager);
        pagerSlidingTabAdjust = (PagerSlidingTabAdjust) groupView.findViewById(R.id.tabs);

        mAdapter = new InfoPagerAdapter(context);
        viewPager.setAdapter(mAdapter);
        viewPager.setOffscreenPageLimit(3); //缓存三个
        pagerSlidingTabAdjust.setViewPager(viewPager);
        mContext = context;
        pagerSlidingTabAdjust.setTextSize(DensityUtil.dip2px(context, 14));
        pagerSlidingTabAdjust.setTextColor(0xff939393, 0xffffffff);
        // Created eagerly, so the adapter's null check for position 1 finds this instance and
        // reuses it.
        jzsgView = new JZSGView(context,null);

        // The listener is attached to the tab strip that holds the pager, so every page selection
        // updates currentPosition.
        pagerSlidingTabAdjust.setOnPageChangeListener(new KdsViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private class InfoPagerAdapter extends KdsPagerAdapter {
        public InfoPagerAdapter(Context context) {
            super(context);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public KdsBaseBaseView instantiateItem(ViewGroup container, int position) {
            KdsBaseBaseView view;
            if (position == 0) {
                if (newStockApplyView == null) {
                    newStockApplyView = new SGZView(mContext,null,NewStockNewsFragment.this);
                }
                container.addView(newStockApplyView);
                view = newStockApplyView;
            } else if (position == 1) {
                if (jzsgView == null) {
                    jzsgView = new JZSGView(mContext,null);
                }
                container.addView(jzsgView);
                view = jzsgView;
            } else {
                if (sshhbView == null) {
                    sshhbView = new SSHHBView(mContext,null);
                }
                container.addView(sshhbView);
                view = sshhbView;
            }
            return view;
    }

}

    public LinearLayout getView() {
        return groupView;
    }

    @Override
    public void showCount(int count) {
        // Joining with "" turns the number into text, so 5 becomes "5". Passing the int directly
        // would make setText treat it as a string resource id.
        txt_jrksgxg.setText("" + count);
    }

    @Override
    public void onClick(View v) {
        // Only the two shortcut buttons use this listener; any other id is ignored.
        int id = v.getId();
        if (id == R.id.txt_gwxdx) {
                // Opens a bundled asset page in the H5 activity with its title bar visible.
                Intent intent = new Intent();
				intent.setClass(mContext, TouguShowH5Activity.class);
                intent.putExtra("key_h5url", "file:///android_asset/kds519/view/xgsg/dxgz/dxgz.html");
				intent.putExtra("key_titleVisibility",View.VISIBLE);
				intent.putExtra("backType", 1);
                mContext.startActivity(intent);
        } else if (id == R.id.txt_yjdx) {
                try {
                    // Passes ywlx when building the intent, and it is null unless setYwlx ran
                    // first. A malformed intent string is printed, and nothing opens.
                    KActivityMgr.shortcutClickSwitch((Activity) mContext, Intent.parseUri(KActivityMgr.getIntentString("KDS_YiJianDaXin", ywlx), 0));
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
        }
    }

    /**
     * Must be called before the one-tap button is tapped for the value to reach the intent.
     */
    public void setYwlx(String ywlx) {
        this.ywlx = ywlx;
    }
}

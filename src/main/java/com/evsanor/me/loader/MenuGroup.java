/*
 * Builds one menu section of the "me" page: a title view and a grid of items, handed out
 * separately so the caller can place them. A grid tap is routed by login state and the item's
 * unique id. Items of user type 1 or 3 send a logged-out user to the login screen, three ids open
 * fixed screens, and any other item becomes a FunctionEvent passed to FunctionEventUtil.
 * setTitleText and setMenuItems fill the views after construction.
 */
package com.evsanor.me.loader;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evsanor.common.model.FunctionEvent;
import com.evsanor.common.util.FunctionEventUtil;
import com.evsanor.me.R;
import com.evsanor.me.account.AccountStorage;
import com.evsanor.me.api.AccountApi;
import com.evsanor.me.callback.UserInfoCallback;
import com.evsanor.me.data.UserInfo2;
import com.evsanor.me.model.MeItemGroupModel;
import com.evsanor.me.ui.AccountBindingFragment;
import com.evsanor.me.ui.AccountLoginFragment;
import com.evsanor.me.ui.AppSettingFragment;
import com.evsanor.me.widget.YtGridView;
import com.evsanor.uimain.helper.Navigator;

import java.util.List;

public class MenuGroup extends HeaderViewBase {

    private View titleRoot;
    private TextView titleTextView;
    private YtGridView ytGridView;
    private Fragment mFragment;

    /**
     * Taken from the fragment when the group is constructed and cast to Activity for two menu
     * entries, so the fragment must be attached to an activity at that point.
     */
    private Context mContext;

    public MenuGroup(final Fragment fragment) {
        this.mFragment = fragment;
        this.mContext = fragment.getContext();
        LayoutInflater inflater = LayoutInflater.from(mContext);

        //标题
        titleRoot = inflater.inflate(R.layout.yt_me_content_group_title_layout, null);
        titleTextView = (TextView) titleRoot.findViewById(R.id.tv_title);

        //gridview
        ytGridView = (YtGridView) inflater.inflate(R.layout.yt_me_content_group_grid_layout, null);
        ytGridView.setOnItemClickListener(new YtGridView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, MeItemGroupModel.MainMenuBean.GroupItemsBean bean) {

                // User types 1 and 3 require login; other types pass through even when nobody is
                // logged in.
                if (!AccountStorage.isLoggedIn() && (bean.getUserType() == 1 || bean.getUserType() == 3)) {  //需要登录且没有登录的情况
                    Navigator.builderFor(mFragment).withRequestCode(1).open(AccountLoginFragment.class);
                } else {
                    // equals is called on the id, so each bean needs a non-null unique id.
                    if (bean.getUniqueId().equals("YT_ZJZHBD")) {  //三方账号绑定
                        // Checked again because this entry is reached while logged out when its
                        // user type is neither 1 nor 3.
                        if (!AccountStorage.isLoggedIn()) {
                            Navigator.builderFor(mFragment).withRequestCode(1).open(AccountLoginFragment.class);
                        } else {
                            // Asks for the binding state of the stored phone number with an empty
                            // second argument. The binding screen opens only when the result code
                            // is "0"; any other code leaves the screen as it is.
                            AccountApi.create(mFragment).queryBindingState(AccountStorage.getPhoneNum(), "", new UserInfoCallback() {
                                @Override
                                public void onUserInfoResult(String resultCode, UserInfo2 userInfo2) {
                                    if ("0".equals(resultCode)) {
                                        // A non-empty binding account is cached in AccountStorage
                                        // before the binding screen opens; with none, the screen
                                        // opens and the cached binding values stay as they were.
                                        if (userInfo2 != null && !TextUtils.isEmpty(userInfo2.getBindingAccount())) {
                                            AccountStorage.setBinding(true);
                                            AccountStorage.setBindingAccount(userInfo2.getBindingAccount());
                                            Navigator.builderFor(mFragment).withRequestCode(4).open(AccountBindingFragment.class);
                                        } else {
                                            Navigator.builderFor(mFragment).withRequestCode(4).open(AccountBindingFragment.class);
                                        }
                                    }
                                }
                            });
                        }

                    } else if (bean.getUniqueId().equals("YT_XTSZ")) {  //系统设置

                        // Opened from the activity instead of the fragment, so no request code is
                        // attached.
                        Navigator.builderForActivity((Activity) mContext).open(AppSettingFragment.class);

                    } else if (bean.getUniqueId().equals("YT_WDYJ")) {   //我的预警

                        // The target is named by a string, so a wrong name shows up only at run
                        // time.
                        Navigator.builderForActivity((Activity) mContext).openByClassName("com.evsanor.hq.warn.ui.MyWarnFragment");

                    } else {

                        //传递点击列表信息
                        FunctionEvent functionEvent = new FunctionEvent();
                        functionEvent.setUniqueId(bean.getUniqueId());
                        functionEvent.setFragment(fragment);

                        functionEvent.setIconUrl(bean.getIconUrl());
                        functionEvent.setTitle(bean.getTitle());
                        functionEvent.setGoodsCode(bean.getGoodsCode());
                        functionEvent.setMarketCode(bean.getMarketCode());
                        functionEvent.setGoType(bean.getGoType());
                        functionEvent.setIconUrlSel(bean.getIconUrlSel());
                        functionEvent.setTwTitle(bean.getTwTitle());
                        functionEvent.setUserType(bean.getUserType());
                        functionEvent.setWebUrl1(bean.getWebUrl1());
                        functionEvent.setWebUrl2(bean.getWebUrl2());
                        functionEvent.setHasNativeTitle(bean.isHasNativeTitle());

                        // Hands the event to the shared FunctionEventUtil instance; for these
                        // items no navigation happens in this class.
                        FunctionEventUtil.getInstance().setOnEventListener(functionEvent);
                    }
                }
            }
        });

    }

    public View getTitleRoot() {
        return this.titleRoot;
    }

    public View getGridView() {
        return this.ytGridView;
    }

    public void setTitleText(String s) {
        titleTextView.setText(s);
    }

    public void setMenuItems(List<MeItemGroupModel.MainMenuBean.GroupItemsBean> list) {
        // Replaces the grid's items; the click handler receives the beans passed here.
        ytGridView.setDatas(list);
    }
}

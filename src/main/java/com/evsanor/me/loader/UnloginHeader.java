/*
 * Builds the header shown when no user is logged in: a full-size layout centred on a login button.
 * The button opens AccountLoginFragment with request code 1, the same code MenuGroup uses for its
 * login redirects.
 */
package com.evsanor.me.loader;

import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;

import com.evsanor.me.R;
import com.evsanor.me.ui.AccountLoginFragment;
import com.evsanor.uimain.helper.Navigator;
import com.evsanor.widgetkit.view.YtButton;

public class UnloginHeader extends HeaderViewBase{

    private RelativeLayout headerView;

    /**
     * Public so callers can reach the button directly.
     */
    public YtButton mLoginButton;
    private Fragment mFragment;

    public UnloginHeader(Fragment fragment) {
        this.mFragment=fragment;
        headerView = (RelativeLayout) LayoutInflater.from(mFragment.getContext()).inflate(R.layout.yt_me_header_unlogin_child_layout, null);
        // Inflating with a null parent drops the layout file's root size, so full width and height
        // are set in code.
        headerView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        headerView.setGravity(Gravity.CENTER);
        this.mLoginButton = (YtButton) headerView.findViewById(R.id.bt_login);
        mLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Navigator.builderFor(mFragment).withRequestCode(1).open(AccountLoginFragment.class);

            }
        });
    }

    public View getRootView() {
        return headerView;
    }


}

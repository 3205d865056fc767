/*
 * Shows one system notice. onFindViewById styles the toolbar and sizes the divider and paddings
 * from the screen dimensions. It then fills the title and body from the InfoBeans passed in the
 * fragment arguments under the key "SYSTEMNOTICE".
 */
package com.evsanor.tcpmsg.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsanor.common.util.DisplayUtil;
import com.evsanor.tcpmsg.R;
import com.evsanor.tcpmsg.model.InfoBeans;
import com.evsanor.uimain.base.BaseToolbar;
import com.evsanor.uimain.base.YtBaseFragment;
import com.evsanor.uimain.helper.AppResources;

public class YtcpMsgSystemDetailFragment extends YtBaseFragment {

    private LinearLayout contentlayout;
    private TextView notice_content,notice_title;
    private View view;
    private InfoBeans systemNoticeInfo;

    @Override
    public boolean isRemovedToolbar() {
        return false;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.yt_tcpmsg_system_datail_layout;
    }

    @Override
    public BaseToolbar getLayoutToolbarView() {
            return super.getLayoutToolbarView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onFindViewById() {
        super.onFindViewById();
        setToolbarTitle(AppResources.getString(R.string.notice_detail_title));
        setToolbarTitleColor(AppResources.getColor(R.color.yt_color_28));
        setToolbarBackgroundColor(AppResources.getColor(R.color.white));
        setToolbarBackIcon(R.drawable.black_back_icon);

        // Paddings are fractions of the screen: on 1080x1920 the side padding is (int)29.16=29 px
        // and the top padding (int)42.24=42 px.
        int bothHorizontal_pading = (int)(DisplayUtil.getScreenWidth() * 0.027);
        int topVertical_pading = (int)(DisplayUtil.getScreenHeight() * 0.022);
        int bothhorizontal_content_pading = (int)(DisplayUtil.getScreenWidth() * 0.04);
        view = findViewById(R.id.yt_line);
        // The divider height is written straight into its LayoutParams; at a 1920 px screen height
        // it becomes (int)26.88=26 px.
        view.getLayoutParams().height = (int) (DisplayUtil.getScreenHeight() * 0.014);
        notice_title = (TextView) findViewById(R.id.yt_info_system_title);
        contentlayout = (LinearLayout) findViewById(R.id.yt_info_system_content);
        contentlayout.setPadding(bothHorizontal_pading, 0, bothHorizontal_pading, 0);
        notice_content = (TextView) findViewById(R.id.content_txt);

        // The body gets about 1.3% of the screen width on each side, (int)14.04=14 px at 1080 px
        // wide, and a larger bottom gap, (int)86.4=86 px on a 1920 px screen.
        notice_content.setPadding((int)(DisplayUtil.getScreenWidth() * 0.013), topVertical_pading, (int)(DisplayUtil.getScreenWidth() * 0.013), (int)(DisplayUtil.getScreenHeight() * 0.045));
        notice_title.setPadding(0, topVertical_pading, 0, topVertical_pading);

        Bundle bundle = getArguments();
        // Without arguments the title and body keep the text from the layout.
        if(bundle!=null) {
             systemNoticeInfo = (InfoBeans) bundle.get("SYSTEMNOTICE");
            // Both texts are set only when the notice has a non-empty title; the body then takes
            // whatever its content string is.
            if(!TextUtils.isEmpty(systemNoticeInfo.getPushMessageDetailBeen().getTitle())&&!TextUtils.isEmpty(systemNoticeInfo.getPushMessageDetailBeen().getTitle()))
            {
                notice_title.setText(systemNoticeInfo.getPushMessageDetailBeen().getTitle());
                notice_content.setText(systemNoticeInfo.getPushMessageDetailBeen().getContentStr());
            }
            }
    }

    @Override
    public void onEventProcessor() {
        super.onEventProcessor();
    }
}

/*
 * Shows a two-section list built from NewsTzrlProtocol results under the fixed function type G4.
 * onResume and requestData each send a "tzrl"/"G4" request with a new TzrlCallback. The callback's
 * onSuccess turns the response into a today section and an other section and hands them to the
 * adapter. There is no paging, since onLoadMore only sets footer status 5. The refresh indicator
 * is closed 2 s after requestData and 100 ms after a status is shown.
 */
package com.fennovik.stocknews.mainview;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.fennovik.android.phone.widget.SysInfo;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.stocknews.R;
import com.fennovik.stocknews.adapter.BaseNewsCallback;
import com.fennovik.stocknews.adapter.KDS_FragmentNewsAdapter;
import com.fennovik.stocknews.protocol.NewsTzrlProtocol;
import com.fennovik.stocknews.protocol.info.Item_newsListItemData;
import com.fennovik.stocknews.protocol.info.NewsGroup;

import java.util.ArrayList;
import java.util.List;

public class KDS_BasebaseTZRLView extends KDS_ListBasebaseView {
	private NewsTzrlProtocol newsTZRLProtocol;
	private KDS_FragmentNewsAdapter lvCommentAdapter;

    public KDS_BasebaseTZRLView(Context context) {
        // No activity intent is passed to the base view.
        super(context, null);
    }

    @Override
    public void onViewCreated(final Context context, View root, Bundle savedInstanceState) {
        super.onViewCreated(context, root, savedInstanceState);
        lvCommentAdapter = new KDS_FragmentNewsAdapter(context);
        getListView().setAdapter(lvCommentAdapter);
    }

    @Override
    public void onResume() {
        // The protocol is created once, but a request is sent on every resume, before the base
        // onResume runs.
        if (newsTZRLProtocol == null) {
            newsTZRLProtocol = new NewsTzrlProtocol("tzrl");
        }
        newsTZRLProtocol.requestTzrl("tzrl", "G4", new TzrlCallback());
        super.onResume();
    }


    @Override
    public void setFooterStatus(int status) {
        super.setFooterStatus(status);
    }

    @Override
    public void requestData() {
        super.requestData();
        if (newsTZRLProtocol == null) {
            newsTZRLProtocol = new NewsTzrlProtocol("tzrl");
        }
        newsTZRLProtocol.requestTzrl("tzrl", "G4", new TzrlCallback());

        // Closes the refresh indicator after 2000 ms, whether or not the response has arrived.
        getListView().postDelayed(new Runnable() {
            @Override
            public void run() {
                getListView().onRefreshComplete();
            }
        }, 2000);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        setFooterStatus(5);
    }



	private class TzrlCallback extends BaseNewsCallback {

		@Override
		protected void onSuccess2(int resetFlag, NetMsg netMsg, AProtocol protocol) {
			super.onSuccess2(resetFlag, netMsg, protocol);
		}

		@Override
		protected void onSuccess(NetMsg netMsg, AProtocol protocol) {
			super.onSuccess(netMsg, protocol);
			lvCommentAdapter.setFunType("G4");
			NewsTzrlProtocol p = (NewsTzrlProtocol) protocol;
			// Example: 3 today items and 0 other items still build both groups, the second with an
			// empty item list. Only when both lists are empty does the adapter keep its old data,
			// and a message is shown instead.
			if (p.resp_today_list.size() > 0 || p.resp_else_list.size() > 0) {
				List<NewsGroup> resp_NewsGroupList = new ArrayList<NewsGroup>();
				NewsGroup groupTZRL = new NewsGroup();
				NewsGroup groupQTRL = new NewsGroup();
				List<Item_newsListItemData> itemToday = new ArrayList<Item_newsListItemData>();
				List<Item_newsListItemData> itemElse = new ArrayList<Item_newsListItemData>();
				// Only title, code, time and descrip are copied into each new list item; no other
				// item field is set.
				for (int i = 0; i < p.resp_today_list.size(); i++) {
					Item_newsListItemData n = new Item_newsListItemData();
					n.title = p.resp_today_list.get(i).title;
					n.code = p.resp_today_list.get(i).code;
					n.time = p.resp_today_list.get(i).time;
					n.descrip = p.resp_today_list.get(i).descrip;
					itemToday.add(n);
				}
				groupTZRL.setGroupName(Res.getString(R.string.tzrl_drzdsj));
				groupTZRL.setItemList(itemToday);
				for (int j = 0; j < p.resp_else_list.size(); j++) {
					Item_newsListItemData n = new Item_newsListItemData();
					n.title = p.resp_else_list.get(j).title;
					n.code = p.resp_else_list.get(j).code;
					n.time = p.resp_else_list.get(j).time;
					n.descrip = p.resp_else_list.get(j).descrip;
					itemElse.add(n);
				}
				groupQTRL.setGroupName(Res.getString(R.string.tzrl_qtzdsj));
				groupQTRL.setItemList(itemElse);
				resp_NewsGroupList.add(groupTZRL);
				resp_NewsGroupList.add(groupQTRL);
				lvCommentAdapter.setDatas(resp_NewsGroupList);
				lvCommentAdapter.notifyDataSetChanged();
			} else {
				SysInfo.showMessage(getContext(), "暂无数据");
			}
		}

		@Override
		protected void onShowStatus(int dataStatus, NetMsg netMsg) {
			super.onShowStatus(dataStatus, netMsg);
			// Delays closing the pull-refresh indicator by 100 ms after the status view is
			// updated.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					getListView().onRefreshCompleteWithTime();
				}
			}, 100);

		}

	}

}

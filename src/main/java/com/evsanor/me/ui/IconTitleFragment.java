/*
 * Lists the items of the group titled "业务办理", taken from group data passed as a JSON string in the
 * "listDatas" argument. onFindViewById sets the toolbar title to that same literal and prepares
 * the recycler view. onEventProcessor then parses the arguments and attaches a GroupAdapter that
 * also receives the "iconIp" argument.
 */
package com.evsanor.me.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.evsanor.me.R;
import com.evsanor.me.adapter.GroupAdapter;
import com.evsanor.me.model.ItemGroupModel;

import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * <图标组的列表布局>
 *
 */

public class IconTitleFragment extends MeBaseFragment {

    private RecyclerView mRecyclerView;
    private GroupAdapter mIconTitleAdapter;
    private List<ItemGroupModel.GroupBean.GroupItemsBean> datas;
    private String mIconIp;

    @Override
    public int getLayoutResId() {
        return R.layout.yt_me_app_setting_layout;
    }

    @Override
    public void onFindViewById() {
        super.onFindViewById();
        setToolbarTitle("业务办理");
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
    }

    @Override
    public void onEventProcessor() {
        super.onEventProcessor();
        Bundle bundle = getArguments();
        if (bundle != null) {
            mIconIp = bundle.getString("iconIp");
            String listDatas = bundle.getString("listDatas", null);
            Gson gson = new Gson();
            try {
                // Any exception while parsing is swallowed; datas then stays as it was (null on
                // the first run) and is still handed to the adapter.
                JSONObject object = new JSONObject(listDatas);
                if (object == null) {
                    return;
                }
                Iterator<String> it = object.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    if (key.equals("itemGroup")) {
                        // Rewraps the itemGroup value as an object of its own, e.g.
                        // {"itemGroup":[...]}, so Gson can map it onto ItemGroupModel; other
                        // top-level keys are ignored.
                        String jsonStr = "{\"" + key + "\":" + object.getString(key) + "}";
                        if (!TextUtils.isEmpty(jsonStr)) {
                            ItemGroupModel itemGroupModelList = gson.fromJson(jsonStr, ItemGroupModel.class);
                            List<ItemGroupModel.GroupBean> itemGroup = itemGroupModelList.getItemGroup();
                            for (ItemGroupModel.GroupBean groupBean : itemGroup) {
                                // The first group whose title matches, ignoring case, supplies the
                                // items; with no match, datas stays unset.
                                if (("业务办理").equalsIgnoreCase(groupBean.getGroupTitle())) {
                                    datas = groupBean.getGroupItems();
                                    break;
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
        mIconTitleAdapter = new GroupAdapter(getActivity(), mIconIp);
        mIconTitleAdapter.setDatas(datas);
        mRecyclerView.setAdapter(mIconTitleAdapter);
    }
}

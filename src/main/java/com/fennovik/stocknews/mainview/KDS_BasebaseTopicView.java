/*
 * Shows one news topic as a pull-to-refresh list with a header above it: the header holds a
 * guidance text and a banner image, and the rows are sectioned news items. onIntentChanged reads
 * topic, newsId, readFlag and funType from the intent. onCreateView inflates the header so that
 * onViewCreated can attach it to the list the base class built. Each resume and each
 * pull-to-refresh sends a TopicProtocol request. TopicCallback fills the header and adapter and
 * posts or clears a sticky read-flag event, which this view receives to mark the item read and
 * store the flag.
 */
package com.fennovik.stocknews.mainview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PinnedHeaderListView;
import com.kdslibs.common.CommonEvent;
import com.kdslibs.widget.UICenterProgressLayout;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.commons.util.StringUtils;
import com.fennovik.stocknews.R;
import com.fennovik.stocknews.activity.KDS_NewsDetailsActivity;
import com.fennovik.stocknews.activity.YT_NewsCommonActivity;
import com.fennovik.stocknews.adapter.BaseNewsCallback;
import com.fennovik.stocknews.adapter.KDS_FragmentTopicAdapter;
import com.fennovik.stocknews.favorites.FavorCacheDao;
import com.fennovik.stocknews.protocol.TopicProtocol;
import com.fennovik.stocknews.protocol.info.TopicNewsInfo;
import com.zentalix.image.ImageLoader;
import com.zentalix.skin.SkinManager2;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class KDS_BasebaseTopicView extends KDS_ListBasebaseView {


	//----基本信息-headerView

	private TextView headerTextView;
	private ImageView headerTopicIcon;

	/**
	 * Passes a null intent to the base class; the request fields below are filled later by
	 * onIntentChanged. The context is kept here because the base class holds its own copy
	 * privately.
	 */
	public KDS_BasebaseTopicView(Context context) {
		super(context, null);
		this.context=context;
	}

	private Context context;





	//----listView用到的
	private View lvComment_header;
	private KDS_FragmentTopicAdapter lvCommentAdapter;






	/**
	 * Sent as the request parameters in requestData; each is null until an intent arrives.
	 */
	private String topic;
	private String readFlag;
	private String newsId;
	private String funType;



	@Override
	public void onIntentChanged(Intent intent) {
		super.onIntentChanged(intent);
		if(intent!=null){
			topic=getIntent().getStringExtra("topic");
			newsId=getIntent().getStringExtra("newsId");
			readFlag=getIntent().getStringExtra("readFlag");
			funType=getIntent().getStringExtra("funType");
		}
	}


	@Override
	public View onCreateView(Context baseContext, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			// Inflated before the base layout because onViewCreated looks up the header's views
			// and adds it to the list.
			lvComment_header = inflater.inflate(R.layout.kds_news_topic_header, null);
			return super.onCreateView(baseContext, inflater, container, savedInstanceState);
	}



	@Override
	public void onViewCreated(final Context self, View view, Bundle savedInstanceState) {
		super.onViewCreated(self, view, savedInstanceState);

		lvCommentAdapter = new KDS_FragmentTopicAdapter(self);
		getListView().setAdapter(lvCommentAdapter);

		// Built after the base onViewCreated, so getUiCenter returns the progress layout found
		// there.
		zXListListener = new TopicCallback(getUiCenter());


		headerTopicIcon = (ImageView) lvComment_header.findViewById(R.id.iv_topicicon);
		headerTextView = (TextView) lvComment_header.findViewById(R.id.tv_topictext);
		mLvComment.addHeaderView(lvComment_header);


		mLvComment.setOnItemClickListener(new PinnedHeaderListView.OnItemClickListener() {

			@Override
			public void onSectionClick(AdapterView<?> parent, View view,
						  int position, long id) {

			}

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
						  int section, int position, long id) {
				try {
					// Section and position come from the pinned-header list. newsType parsed as 2
					// opens the common news screen, with the topic sent as both funType and topic.
					// Any other value opens the details screen, reading from the "news_2_0_topic"
					// store. Any exception, such as a failed cast, is printed, so the tap then
					// does nothing.
					TopicNewsInfo info = (TopicNewsInfo) lvCommentAdapter.getItem(section,position);
					if(StringUtils.toInt(info.newsType)==2){
						Intent intent = new Intent(self,YT_NewsCommonActivity.class);
						intent.putExtra("activityType", 0);
						intent.putExtra("funType", info.topic);
						intent.putExtra("newsId", info.newsId);
						intent.putExtra("readFlag", info.readFlag);
						intent.putExtra("topic", info.topic);
						self.startActivity(intent);
					}
					else
					{
						Intent intent = new Intent(self,	KDS_NewsDetailsActivity.class);
						intent.putExtra("fromDbName", "news_2_0_topic");
						intent.putExtra("funType", info.topic);
						intent.putExtra("newsId",info.newsId);
						intent.putExtra("readFlag", info.readFlag);
						self.startActivity(intent);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});


		// Keeps the adapter repainting on skin changes; onDestroy removes it.
		SkinManager2.registerSkinListener(lvCommentAdapter);


	}

	@Override
	public void onResume() {
		super.onResume();
		//初始化新闻列表刷新逻辑

		requestData();
		// The check stops a second registration across repeated resumes, which EventBus rejects.
		// onPause unregisters, so events arrive only while resumed.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}
	@Override
	public void onPause() {
		super.onPause();
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		SkinManager2.unregisterSkinListener(lvCommentAdapter);
	}




	/**
	 * 主动请求刷新数据
	 */
	@Override
	public void requestData() {
		super.requestData();
		// Created once, keyed by "zixun2_0_topic" plus the base class's funType, which the base
		// onResume takes from the intent. Later refreshes reuse it, or reuse the instance that
		// onSuccess stored.
		if (mNewsTopicProtocol == null) {
			mNewsTopicProtocol = new TopicProtocol(
				"zixun2_0_topic" + getFunType());
		}
		mNewsTopicProtocol.request(funType, newsId,topic, zXListListener);
	}



	/**
	 * Topics have no paging, so the base scroll listener's load-more call does nothing here.
	 */
	@Override
	public void onLoadMore() {

	}


	private TopicProtocol mNewsTopicProtocol;
	private TopicCallback zXListListener;


	/**
	 * A readFlag of "true" means the item was already read, so any leftover sticky event is
	 * removed. Any other value, null included, posts a sticky event marking newsId read.
	 */
	private void markNewsRead() {
		if (!TextUtils.isEmpty(readFlag) && readFlag.equals("true")) {// 有已读标记
			// 如果有已读标记的粘性事件在系统中，则删除
			CommonEvent.NewsReadFlagEvent oldRFE = EventBus
				.getDefault().getStickyEvent(
					CommonEvent.NewsReadFlagEvent.class);
			if (oldRFE != null) {
				EventBus.getDefault().removeStickyEvent(
					oldRFE);
			}
		} else {
			CommonEvent.NewsReadFlagEvent rle = new CommonEvent.NewsReadFlagEvent();
			rle.newsId = newsId;
			rle.readFlag = "true";
			EventBus.getDefault().postSticky(rle);
		}
	}

	/**
	 * Being sticky, the last event posted is also delivered when onResume registers. The database
	 * write runs on a new thread to keep it off the main thread.
	 */
	@Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
	@Keep
	public void onNewsReadFlagEventMainThread(final CommonEvent.NewsReadFlagEvent messageEvent) {// 被阅读UI需要更新事件
		lvCommentAdapter.markRead(messageEvent.newsId);
		lvCommentAdapter.notifyDataSetChanged();// 刷新内容

		new Thread(new Runnable() {
			@Override
			public void run() {
				// 写数据库
				new FavorCacheDao(context,
					"news_2_0_topic").saveReadFlag(messageEvent.newsId, "true");
			}
		}).start();
	}



	/**
	 * Ties the network response to this view's header and adapter, and shows progress through the
	 * base class's center layout.
	 */
	private class TopicCallback extends BaseNewsCallback {

		public TopicCallback(UICenterProgressLayout uiCenter) {
			super(uiCenter);
		}

		@Override
		protected synchronized void onSuccess(final NetMsg netMsg,
											  final AProtocol abstractProtocol) {// 网络成功
			super.onSuccess(netMsg, abstractProtocol);
			// Replaces the stored protocol with the one that answered, so the resp_ fields read
			// below come from this response.
			mNewsTopicProtocol = (TopicProtocol) abstractProtocol;
			markNewsRead();
			KDS_BasebaseTopicView.this.headerTextView.setText("    " + mNewsTopicProtocol.resp_guidance);
			ImageLoader.loadImage(context, headerTopicIcon, mNewsTopicProtocol.resp_banner,R.drawable.kds_news_small_loadpic_empty1);
			// The section count is set before the data so the adapter can split the rows into
			// sections.
			lvCommentAdapter.setSectionCount(mNewsTopicProtocol.resp_sectionCount);
			lvCommentAdapter.setDatas(mNewsTopicProtocol.resp_topicDatas);
		}

		@Override
		protected void onShowStatus(int showStatus, NetMsg netMsg) {
			super.onShowStatus(showStatus, netMsg);
			// Ends the pull-to-refresh animation 200 ms later, posted on the calling thread's
			// looper.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					getListView().onRefreshCompleteWithTime();
				}
			}, 200);
		}
	}



	@Override
	public void onSkinChanged(String skinId) {
		super.onSkinChanged(skinId);
		// Only the header text colour is skin-dependent here; the base call repaints the
		// backgrounds.
		headerTextView.setTextColor(SkinManager2.getColor("news_Topic_Top_TextColor", Res.getColor(R.color.news_Topic_Top_TextColor)));
	}
}

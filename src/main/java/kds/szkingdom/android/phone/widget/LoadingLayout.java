/*
 * Overlay that shows a loading, error or empty state. The constructor inflates the layout and
 * picks a background from the current skin type. showLoading, showLoadError, showNoData and hide
 * switch the overlay's visibility and message. The loading message depends on whether the network
 * is connected at the moment showLoading is called.
 */
package kds.szkingdom.android.phone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fennovik.common.android.base.Res;
import com.fennovik.kpush.util.NetworkUtils;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.commons.android.theme.SkinManager;

public class LoadingLayout extends FrameLayout {

	private ProgressBar mProgressBar;
	private TextView			mTitle;
	private Context context;
	
	public LoadingLayout(Context context) {
		// Passes null attributes, so this constructor also inflates the layout and sets the skin
		// background.
		this(context, null);
	}

	public LoadingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.kds_hq_progress_loading_layout, this, true);
		// Only "WHITE_SKIN" and "BLACK_SKIN" set a background; any other skin type keeps the
		// background from the layout.
		if(SkinManager.getCurSkinType().equals("WHITE_SKIN")){
			setBackgroundResource(R.drawable.kds_hq_loading_shap2);
		}else if(SkinManager.getCurSkinType().equals("BLACK_SKIN")){
			setBackgroundResource(R.drawable.kds_hq_loading_shap);
		}
		mProgressBar = (ProgressBar) findViewById(R.id.ProgressBar);
		mTitle = (TextView) findViewById(R.id.title);
	}

	public void showLoading(){
		this.setVisibility(VISIBLE);
		this.setProgressBarVisibility(VISIBLE);
		// The network is checked on each call, so calling showLoading again refreshes the message.
		if(NetworkUtils.isNetworkConnected(context)){
			this.setTitle("数据正在加载中...");
		}else{
			this.setTitle("请检查您的网络连接...");
		}
	}
	
	public void showLoadError(){
		// A boolean config resource decides whether the error state is shown at all. This call
		// changes no text, so the title keeps its earlier message.
		this.setVisibility(Res.getBoolean(R.bool.kconfigs_hq_loadData_error_isShowErrorTips)?VISIBLE: GONE);
		this.setProgressBarVisibility(GONE);
	}
	
	public void showNoData(){
		this.setVisibility(VISIBLE);
		this.setProgressBarVisibility(GONE);
		this.setTitle("暂无数据..."); 
	}
	
	
	public void hide(){
		this.setVisibility(GONE);
	}
	
	public void setTitle(String txt){
		mTitle.setText(txt);
		// Only the white skin overrides the text colour; under other skins the title keeps the
		// colour set by the layout or by an earlier call.
		if(SkinManager.getCurSkinType().equals("WHITE_SKIN")){
			mTitle.setTextColor(0xFF434343);
		}
	}

	// 进度条始终隐藏，参数不起作用
	public void setProgressBarVisibility(int visibility){
		mProgressBar.setVisibility(View.GONE);
	}
}

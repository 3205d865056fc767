/*
 * Edits a group's name, idea text and hidden flag. onViewCreated reads GroupID from the intent,
 * adds filters that remove any character other than ASCII letters, digits and the U+4E00 to U+9FA5
 * range, and after 50 ms requests the group details. GroupInfoDetailListener fills the form from
 * the entry whose id equals GroupID. The save text in the custom action-bar layout sends the
 * modify request, and Listener returns the new name to the caller and finishes on error code "0".
 * The isHide field is shared by the toggle, the detail loader and the save request.
 */
package kds.fennovik.commons.android.tougu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.actionbarsherlock.internal.widget.ActionBarView;
import com.actionbarsherlock.view.Menu;
import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.android.phone.R;
import com.fennovik.android.phone.config.SysConfigs;
import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.android.phone.widget.KdsToast;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.common.protocol.service.TouGuServices;
import com.fennovik.common.protocol.tougu.GroupInfoDetailProtocol;
import com.fennovik.common.protocol.tougu.ModifyGroupInfoProtocol;
import com.fennovik.common.protocol.tougu.entity.GroupInfoDetailEntity;
import com.fennovik.commons.util.StringUtils;
import com.fennovik.commons.db.PersistentCookieStore;
import com.fennovik.commons.log.Logger;
import com.fennovik.framework.view.ToggleButton;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 投顾组合编辑Fragment
 * */
public class TouguEditGroupFragment extends BaseSherlockFragment {

	private EditText txt_groupName,txt_options;
	private TextView txt_group_name_length,txt_options_length;
	private ToggleButton tb_hide;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.tougu_edit_group_info, container, false);
		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		txt_groupName = (EditText)view.findViewById(R.id.txt_group_name);
		txt_options = (EditText)view.findViewById(R.id.txt_main_person_options);
		
		txt_group_name_length = (TextView)view.findViewById(R.id.txt_group_name_length);
		txt_options_length = (TextView)view.findViewById(R.id.txt_options_length);
		
		tb_hide = (ToggleButton)view.findViewById(R.id.tb_hide_group);
		
		// GroupID is used both to find the entry in the detail response and as the id in the
		// modify request.
		GroupID = getIntent().getStringExtra("GroupID");
		Name = getIntent().getStringExtra("Title");
		
		
		// The toggle only updates isHide; the value is read when save is tapped.
		tb_hide.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
			
			@Override
			public void onToggle(boolean on) {
				if(on){
					isHide = "1";
					tb_hide.invalidate();
				}else{
					isHide = "0";
					tb_hide.invalidate();
				}
				
			}
		});
		
		//限制 组合名称的输入  只可输入汉字 字母 数字
		txt_groupName.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Reads the whole text, removes every character outside the allowed class, and
				// writes the result back only if something changed. For example, "ab c!" becomes
				// "abc". Because setText fires this listener again, the second pass finds nothing
				// to remove and stops.
				String editable =txt_groupName.getText().toString();
				String str="";
				//正则表达式：匹配非中文、字母、数字的字符
				String regEx="[^a-zA-Z0-9\u4E00-\u9FA5]";
				Pattern p = Pattern.compile(regEx);
				Matcher m = p.matcher(editable.toString());
				str = m.replaceAll("").trim();
				if(!editable.equals(str)){
					txt_groupName.setText(str);
					txt_groupName.setSelection(str.length());//设置光标在最后
				}
			}
			
		
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		
		//限制 投资观点或理念的输入  只可输入汉字 字母 数字
		txt_options.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String editable =txt_options.getText().toString();
				String str="";
				//正则表达式：匹配非中文、字母、数字的字符
				String regEx="[^a-zA-Z0-9\u4E00-\u9FA5]";
				Pattern p = Pattern.compile(regEx);
				Matcher m = p.matcher(editable.toString());
				str = m.replaceAll("").trim();
				if(!editable.equals(str)){
					txt_options.setText(str);
					txt_options.setSelection(str.length());//设置光标在最后
				}
				
				// The counter shows the filtered length against 20; for example, "abc" shows
				// "3/20个字".
				txt_options_length.setText(str.length() + "/20个字");
			}
			
		
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				
			}
		});
		
		//发送请求（获取组合详细信息）
		view.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				showNetReqDialog(mActivity);
				TouGuServices.reqGroupInfoDetail(GroupID, SysConfigs.APPID, new GroupInfoDetailListener(mActivity),"获取组合信息");
			}
		}, 50);
		
	}
	@Override
	public void onResumeInit() {
		super.onResumeInit();
		mActionBar.resetTitleToDefault();
		mActionBar.hideBottomBar();
		mActionBar.setTitle(Res.getString(R.string.tougu_modify_group_info));
		mActionBar.setLeftText(Res.getString(R.string.kds_actionbar_close));
		mActionBar.setLeftTextColor(Color.WHITE);
		mActionBar.setLeftTextSize(15);
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu) {
		// The right-hand text of the custom layout acts as the save button and is wired once the
		// layout is ready.
		getSherlockActivity().getSupportActionBar().setMenuLayout(R.layout.tougu_edit_group_title,new ActionBarView.OnCompleteMenuLayoutListener() {
			
			@Override
			public void onCompleted(View customLayout) {

				TextView txt_actionbar_right = (TextView)customLayout.findViewById(R.id.txt_actionbar_right);
				txt_actionbar_right.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						// The user id is read from the cookie store at click time, not when the
						// screen is created.
						PersistentCookieStore cookieStore = new PersistentCookieStore(mActivity);
						String userId = cookieStore.getValue("user_id");
						String strNameT = txt_groupName.getText().toString().trim();
						String strIdea = txt_options.getText().toString().trim();
						
						//判断组合名称不能为空,为空时给出提示
						if(StringUtils.isEmpty(strNameT)){
							KdsToast.showMessage(mActivity, Res.getString(R.string.tougu_modify_group_name_isnull));
							txt_groupName.requestFocus();
						}else{						
							showNetReqDialog(mActivity);
							// An empty GroupID is sent as "1".
							TouGuServices.reqModifyGroupInfo(userId, StringUtils.isEmpty(GroupID)?"1":GroupID, strNameT, isHide, strIdea, SysConfigs.APPID, new Listener(mActivity), "modify_group_info");
						}
						
					}
				});
			}
		});
		
	}
	
	@Override
	public void onResume() {		
		super.onResume();
		
	}
	
	private class Listener extends UINetReceiveListener {

		public Listener(Activity activity) {
			super(activity);
		}
		
		@Override
		protected void onShowStatus(int arg0, NetMsg arg1) {
			super.onShowStatus(arg0, arg1);
			hideNetReqDialog();
			
			if(arg0!=0){
				if(arg1!=null){
					KdsToast.showMessage(mActivity, Res.getString(R.string.tougu_modify_group_req_info));
				}
			}
		}
		@Override
		protected void onSuccess(NetMsg msg, AProtocol protocol) {
			super.onSuccess(msg, protocol);
			hideNetReqDialog();
			ModifyGroupInfoProtocol p = (ModifyGroupInfoProtocol)protocol;
			// On code "0", the server message is shown if present, and the trimmed name goes back
			// to the caller as extra "GroupName" with result code 1 before the activity finishes.
			if("0".equals(p.resp_errCode)){
				if("0".equals(p.resp_errCode)){
					if(!StringUtils.isEmpty(p.resp_errMsg)){
						KdsToast.showMessage(mActivity, p.resp_errMsg);
					}
					Intent i = new Intent();
					i.putExtra("GroupName", txt_groupName.getText().toString().trim());
					mActivity.setResult(1, i);
					mActivity.finish();
				}
				
			}else{
				// Any other code shows the server message if there is one, and the screen stays
				// open.
				if(!StringUtils.isEmpty(p.resp_errMsg)){
					KdsToast.showMessage(mActivity, p.resp_errMsg);
				}		
			}
		}
		
	}
	
	
	/**
	 * Holds "1" for hidden and "0" for shown, as the toggle handler and detail loader set it.
	 */
	private String isHide = "0";//是否隐藏，默为0显示
	private String GroupID = "";//组合ID
	private String Name = "";//组合名称
	private class GroupInfoDetailListener extends UINetReceiveListener {

		public GroupInfoDetailListener(Activity activity) {
			super(activity);
		}
		
		@Override
		protected void onShowStatus(int arg0, NetMsg arg1) {
			super.onShowStatus(arg0, arg1);
			hideNetReqDialog();
			
			if(arg0!=0){
				// A non-zero status is only logged; the user sees no message here.
				Logger.d("TAG", "status = "+arg0);
			}
		}
		
		@Override
		protected void onSuccess(NetMsg msg, AProtocol protocol) {
			super.onSuccess(msg, protocol);
			hideNetReqDialog();
			GroupInfoDetailProtocol p = (GroupInfoDetailProtocol)protocol;
			// The response replaces the list field; a null list leaves the form unchanged and
			// shows no toast.
			list = p.getList();
			
			if(list!=null){
				boolean found = false;
				// The loop does not stop at the first match, so if several entries share the id,
				// the last one fills the form. The text set here passes through the input filters,
				// which can strip characters from the server's values.
				for (int i=0; i<list.size(); i++) {
					if(!StringUtils.isEmpty(list.get(i).getId()) && list.get(i).getId().equals(GroupID)){
						found = true;
						txt_groupName.setText(list.get(i).getName());
						txt_groupName.setSelection(txt_groupName.getText().length());
						txt_options.setText(list.get(i).getIdea());
						// An sfyc value of "1" turns the toggle on and sets isHide to "1"; any
						// other value turns it off and sets "0".
						if(list.get(i).getSfyc().equals("1")){
							tb_hide.setToggleOn(true);
							isHide = "1";
						}else{
							tb_hide.setToggleOff(true);
							isHide = "0";
						}
					}
				}
				if(!found){
					KdsToast.showMessage(mActivity, "获取组合信息失败");
				}
				
			}
		}
	}
	List<GroupInfoDetailEntity> list = new ArrayList<GroupInfoDetailEntity>();
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}

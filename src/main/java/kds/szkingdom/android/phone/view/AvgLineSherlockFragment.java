/*
 * Builds a settings screen with two cards: a three-choice fuquan radio group and five average-line
 * rows, each an EditText holding a day count plus a ToggleButton that enables it. State moves
 * between the views, KlineStateMgr's DayET and DayLine arrays, and SharedPreferences under the
 * kName group. onViewCreated restores the views, the radio and toggle listeners write choices back
 * at once, afterTextChanged clamps typed counts, and onPause saves every day-count text. Index i
 * runs in parallel across the id, view and key arrays, so row i of each belongs together; loadSkin
 * then colours the views already bound.
 */
package kds.szkingdom.android.phone.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.android.phone.widget.KdsToast;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.android.base.data.SharedPreferenceUtils;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.android.phone.util.KlineStateMgr;
import kds.szkingdom.commons.android.theme.SkinManager;

public class AvgLineSherlockFragment extends BaseSherlockFragment implements TextWatcher,CompoundButton.OnCheckedChangeListener {
	private ViewGroup ll_avg_root;
	
	/**
	 * Parallel to kds_edt_avg, kds_txt_avg, kds_avg_btn, Key_Line and Key_et: index i is the same
	 * average-line row in each, so every array needs five entries in the same order.
	 */
	private int[] id_edt_avg = new int[]{
		R.id.kds_edt_avg1,
		R.id.kds_edt_avg2,
		R.id.kds_edt_avg3,
		R.id.kds_edt_avg4,
		R.id.kds_edt_avg5,
		};
	private EditText kds_edt_avg[] = new EditText[5];
	
	private int[] txt_avg = new int[]{
			R.id.kds_txt_avg1,
			R.id.kds_txt_avg2,
			R.id.kds_txt_avg3,
			R.id.kds_txt_avg4,
			R.id.kds_txt_avg5,
	};
	private TextView kds_txt_avg[] = new TextView[5];
	
	
	private int[] avg_btn = new int[] {
			R.id.kds_avg_btn1,
			R.id.kds_avg_btn2,
			R.id.kds_avg_btn3,
			R.id.kds_avg_btn4,
			R.id.kds_avg_btn5,
		};
	private ToggleButton[] kds_avg_btn = new ToggleButton[5];
	
	
	private int[] id_divider_avg = new int[] {
			R.id.divider5,
			R.id.divider6,
			R.id.divider7,
			R.id.divider8,
			R.id.divider9,
		};
	private View[] divider_avg = new View[5];

	
	private TextView tv_avg_setting;
	private TextView kds_setting_kline_comment;
	
	
	/**
	 * Working copies of each row's on/off state and day-count text, mirrored into KlineStateMgr by
	 * onCheckedChanged.
	 */
	private boolean[] kds_DayLine = new boolean[5];
	private String[] kds_DayET = new String[5];
	
	private String[] Key_Line = new String[]{
			"KEY_1",
			"KEY_2",
			"KEY_3",
			"KEY_4",
			"KEY_5",
	};
	private String[] Key_et = new String[]{
			"ET_1",
			"ET_2",
			"ET_3",
			"ET_4",
			"ET_5",
	};
	/**
	 * Preference keys for the three fuquan choices, matched by index to id_btn_fuquan and
	 * kds_fuquan.
	 */
	private String[] Key_fuquan = new String[]{
			"FQ_1",
			"FQ_2",
			"FQ_3",
	};
	
	private int[] id_value_fuquan =new int[]{
			R.string.bu_fuquan,
			R.string.qian_fuquan,
			R.string.hou_fuquan,
	};
	
	private int[] id_tv_fuquan = new int[]{
			R.id.tv_bu_fuquan,
			R.id.tv_qian_fuquan,
			R.id.tv_hou_fuquan,
	};
	private TextView[] tv_fuquan = new TextView[3];
	
	private ViewGroup ll_fuquan_root;
	private TextView tv_fuquan_setting;
	
	private int[] id_btn_fuquan = new int[]{
			R.id.btn_bu_fuquan,
			R.id.btn_qian_fuquan,
			R.id.btn_hou_fuquan,
	};
	private RadioButton[] btn_fuquan = new RadioButton[3];
	
	private int[] id_divider_fuquan = new int[]{
			R.id.divider1,
			R.id.divider2,
			R.id.divider3,
			R.id.divider4,
	};
	private View[] divider_fuquan = new View[4];
	
	/**
	 * Defaults used when no preference is stored, so the first choice, bu_fuquan, starts selected.
	 */
	private boolean[] kds_fuquan = new boolean[]{
			true,
			false,
			false,
	};
	
	/**
	 * Preference group name under which every KEY_, ET_ and FQ_ value of this screen is stored.
	 */
	private String kName = "KNAME_KLINE_MGR";
	@Override
	public void onResumeInit() {
		super.onResumeInit();
		mActionBar.resetTitleToDefault();
		mActionBar.setTitle(Res.getString(R.string.kds_hq_setting_avgline_custom));
		mActionBar.setTitleColor(SkinManager.getColor("actionbar_defaultText_top_fontColor"));
		mActionBar.setBackgroundColor(SkinManager.getColor("actionBarBackgoundColor"));
		mActionBar.hideRefreshButton();
		mActionBar.hideSearchButton();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		
		setWindowBackgroundColor(SkinManager.getColor("contentBackgroundColor"));
		return inflater.inflate(R.layout.kds_hq_setting_avgline, container, false);
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		
		super.onViewCreated(view, savedInstanceState);
		
		// Called before DayET and DayLine are read further down.
		KlineStateMgr.getInstance().getData();
		ll_fuquan_root = (ViewGroup) view.findViewById(R.id.ll_fuquan_root);
		
		// The fuquan card is hidden when the resource flag disables it or the launching intent
		// passes FQType false; with no extra, the default true keeps it shown.
		boolean isFQType = mActivity.getIntent().getBooleanExtra("FQType", true);
		if(!Res.getBoolean(R.bool.hq_stockinfo_is_support_fuquan) || !isFQType){
			ll_fuquan_root.setVisibility(View.GONE);
		}
		tv_fuquan_setting = (TextView)view.findViewById(R.id.tv_fuquan_setting);
		tv_fuquan_setting.setText(R.string.fuquan_setting);
		for(int i=0;i<tv_fuquan.length;i++){
			tv_fuquan[i] = (TextView) view.findViewById(id_tv_fuquan[i]);
			tv_fuquan[i].setText(id_value_fuquan[i]);
		}
		
		RadioGroup rg = (RadioGroup) view.findViewById(R.id.kds_fuquan_group);
		rg.setOnCheckedChangeListener(new android.widget.RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group,int checkedId) {
				// Rewrites all three FQ_ preferences on each change so exactly one stays true:
				// picking the second button stores false, true, false.
				for(int i=0;i<btn_fuquan.length;i++){
					if(checkedId==id_btn_fuquan[i]){
						kds_fuquan[i] = true;
					}else{
						kds_fuquan[i] = false;
					}
					SharedPreferenceUtils.setPreference(kName, Key_fuquan[i], kds_fuquan[i]);
					
				}
			}
		});
		
		
		
		for(int i=0;i<btn_fuquan.length;i++){
			btn_fuquan[i] =(RadioButton) view.findViewById(id_btn_fuquan[i]);
			// The stored value wins; the current array entry is only the fallback.
			kds_fuquan[i] =(boolean) SharedPreferenceUtils.getPreference(kName, Key_fuquan[i], kds_fuquan[i]);
			btn_fuquan[i].setChecked(kds_fuquan[i]);
		}
		for(int i=0;i<divider_fuquan.length;i++){
			divider_fuquan[i] = view.findViewById(id_divider_fuquan[i]);
		}
		/*****************************均线设置***************************************/
		ll_avg_root = (ViewGroup) view.findViewById(R.id.ll_avg_root);
		tv_avg_setting = (TextView) view.findViewById(R.id.tv_avg_setting);
		tv_avg_setting.setText(R.string.avg_setting);
		
		for(int i=0;i<kds_edt_avg.length;i++){
			kds_edt_avg[i] = (EditText) view.findViewById(id_edt_avg[i]);
			
			// Shows the stored ET_ text, falling back to KlineStateMgr's DayET entry for this row.
			kds_edt_avg[i].setText(SharedPreferenceUtils.getPreference(kName, Key_et[i], KlineStateMgr.getInstance().DayET[i]));
			kds_edt_avg[i].addTextChangedListener(this);
			
			kds_txt_avg[i] = (TextView) view.findViewById(txt_avg[i]);
			kds_txt_avg[i].setText(R.string.day_junxian);
			
			
			// The toggle's initial state comes from KlineStateMgr, not from the KEY_ preference
			// written in onCheckedChanged.
			kds_DayLine[i] = KlineStateMgr.getInstance().DayLine[i];
			kds_avg_btn[i] = (ToggleButton) view.findViewById(avg_btn[i]);
			kds_avg_btn[i].setChecked(kds_DayLine[i]);
			kds_avg_btn[i].setOnCheckedChangeListener(this);
			// A row's day count is editable only while its toggle is on.
			if(kds_avg_btn[i].isChecked()){
				kds_edt_avg[i].setEnabled(true);
			}else{
				kds_edt_avg[i].setEnabled(false);
			}
			
		}
		
		for(int i=0;i<divider_avg.length;i++){
			divider_avg[i] = view.findViewById(id_divider_avg[i]);
		}
		
		kds_setting_kline_comment = (TextView) view.findViewById(R.id.kds_setting_kline_comment);
		kds_setting_kline_comment.setText(R.string.kline_comment);
		loadSkin();
	}
	
	
	
	@Override
	public void onPause() {
		super.onPause();
		// Persists whatever each box shows, including empty or out-of-range text, under its ET_
		// key.
		for(int i=0;i<kds_edt_avg.length;i++){
			SharedPreferenceUtils.setPreference(kName, Key_et[i], String.valueOf(kds_edt_avg[i].getText().toString()));
		}
		
		
	}
	/** ToggleButton 选择状态改变 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		// Any toggle re-syncs all five rows, not just buttonView: each row's current text is
		// copied into DayET, and its on/off state into DayLine and its KEY_ preference.
		buttonView.setChecked(isChecked);
		for(int i=0;i<kds_edt_avg.length;i++){
			kds_DayET[i] = kds_edt_avg[i].getText().toString();
			KlineStateMgr.getInstance().DayET[i] = kds_DayET[i];
			if(kds_avg_btn[i].isChecked()){
				
				kds_edt_avg[i].setEnabled(true);
				kds_DayLine[i] = true;
				KlineStateMgr.getInstance().DayLine[i] = kds_DayLine[i];
				
			}else{
				
				kds_edt_avg[i].setEnabled(false);
				// Turning a row off also drops focus from its box, so afterTextChanged no longer
				// treats it as the row being edited.
				kds_edt_avg[i].clearFocus();
				kds_edt_avg[i].setSelected(false);
				kds_DayLine[i] = false;
				KlineStateMgr.getInstance().DayLine[i] = kds_DayLine[i];
				
			}
			
			SharedPreferenceUtils.setPreference(kName, Key_Line[i], kds_DayLine[i]);
		}
		
	}
	
	/** 输入框数据改变 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
	@Override
	public void afterTextChanged(Editable s) {
		// All five EditTexts share this one watcher, so the focused box is taken as the source of
		// s; unfocused rows fall back to KlineStateMgr's DayET.
		for(int i=0;i<kds_DayET.length;i++){
			
			if(kds_edt_avg[i].isFocused()){
				String day = s.toString().trim();
				
				// Empty or non-numeric text leaves 0 here, which falls into the below-1 alert.
				int tmep = 0;
				try {
					tmep = Integer.valueOf(day);
				} catch (NumberFormatException e) {
				}
				// Example: typing 300 sets the box to 250 and shows the alert; setText calls this
				// watcher again, which sees 250 and keeps it. Values below 1 only raise the alert
				// and are kept as typed.
				if(tmep>250){
					day = String.valueOf(250);
					kds_edt_avg[i].setText(day);
					KdsToast.showMessage(mActivity, Res.getString(R.string.avgline_alert));
				}else if(tmep<1){
					KdsToast.showMessage(mActivity, Res.getString(R.string.avgline_alert));
				}
				kds_DayET[i] = day;
							
			}else{
				kds_DayET[i] = KlineStateMgr.getInstance().DayET[i];
			}
			
		}
		
		
	}
	
	/**改皮肤 */
	private void loadSkin() {
		// Runs last in onViewCreated, once every view array is filled; the loops below dereference
		// each entry without null checks.
		loadColorSkin();
        loadImageSkin();
		
	}
	
	private void loadColorSkin(){
		//***************复权************
		if (ll_fuquan_root != null) {
			ll_fuquan_root.setBackgroundColor(SkinManager.getColor("cardBackgroundColor"));
		}
		if (tv_fuquan_setting != null) {
			tv_fuquan_setting.setTextColor(SkinManager.getColor("textPaintColor"));
		}
		
		for(int i=0;i<tv_fuquan.length;i++){
			tv_fuquan[i].setTextColor(SkinManager.getColor("hypaintColor"));
		}
		
		for(int i=0;i<divider_fuquan.length;i++){
			divider_fuquan[i].setBackgroundColor(SkinManager.getColor("hqDividerColor"));
		}
		//******均线设置*********
		if (ll_avg_root != null) {
			ll_avg_root.setBackgroundColor(SkinManager.getColor("cardBackgroundColor"));
		}
		if (tv_avg_setting != null) {
			tv_avg_setting.setTextColor(SkinManager.getColor("textPaintColor"));
		}
		for(int i=0;i<kds_edt_avg.length;i++){
			kds_edt_avg[i].setTextColor(SkinManager.getColor("hypaintColor"));
			kds_txt_avg[i].setTextColor(SkinManager.getColor("hypaintColor"));
		}
		for(int i=0;i<divider_avg.length;i++){
			divider_avg[i].setBackgroundColor(SkinManager.getColor("hqDividerColor"));
		}
		if (kds_setting_kline_comment != null) {
			kds_setting_kline_comment.setTextColor(SkinManager.getColor("textPaintColor"));
		}
		
	}
	private void loadImageSkin(){
        // Only the exact BLACK_SKIN type gets the dark drawables; any other value, including null,
        // gets the white ones.
        if("BLACK_SKIN".equals(SkinManager.getCurSkinType())) {
            loadImageBlackSkin();
        } else {
            loadImageWhiteSkin();
        }
    }

    private void loadImageBlackSkin() {
    	for(int i=0;i<btn_fuquan.length;i++){
    		// The selector drawable goes in the right-hand compound slot of each fuquan button.
    		btn_fuquan[i].setCompoundDrawablesWithIntrinsicBounds(null, null, Res.getDrawable(R.drawable.selector_btn_black), null);
		}
    	for(int i=0;i<kds_edt_avg.length;i++){
    		kds_edt_avg[i].setBackgroundDrawable(Res.getDrawable(R.drawable.kds_edittext_bg_black));
    		kds_avg_btn[i].setButtonDrawable(R.drawable.toggle_btn_black);
    	}
    }

    private void loadImageWhiteSkin() {
    	for(int i=0;i<btn_fuquan.length;i++){
			btn_fuquan[i].setCompoundDrawablesWithIntrinsicBounds(null, null, Res.getDrawable(R.drawable.selector_btn_white), null);
		}    	
    	for(int i=0;i<kds_edt_avg.length;i++){
    		kds_edt_avg[i].setBackgroundDrawable(Res.getDrawable(R.drawable.kds_edittext_bg_white));
    		kds_avg_btn[i].setButtonDrawable(R.drawable.toggle_btn_white);
    	}
    }
	
	
	
	
	
}

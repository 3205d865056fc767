/*
 * Logs in, registers and binds accounts against a unified account service, and takes one location
 * fix on start. onCreate inflates the layout, wires each button through initView to a LoginReq
 * call, then starts the AMap location client. Every request reports back to one shared
 * LoginResultListener, which picks its handling by the concrete protocol type. The location
 * listener writes the first fix into address and stops the client, and onDestroy releases the
 * client. Each result is shown as a toast; register and login results are also written to
 * SharedPreferences.
 */
package kds.szkingdom.wo.android.phone;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.android.phone.netreq.LoginReq;
import com.fennovik.android.phone.widget.KdsToast;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.dl.UniteBindingProtocol;
import com.fennovik.common.protocol.dl.UniteCheckRegisterProtocol;
import com.fennovik.common.protocol.dl.UniteLoginProtocol;
import com.fennovik.common.protocol.dl.UnitePasswordChangeProtocol;
import com.fennovik.common.protocol.dl.UniteRegisterProtocol;
import com.fennovik.common.protocol.dl.UniteUnBindingProtocol;
import com.fennovik.common.protocol.personalcenter.ThingsPersonalProtocol;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.modeWO.android.phone.R;

public class YTLoginActivity extends Activity{
	/**
	 * Holds the formatted longitude and latitude text from the first non-null location fix; it
	 * stays empty until that callback runs.
	 */
	private String address = "";
	/**
	 * Created in onCreate before startLocation, so it is already set when locationListener calls
	 * stopLocation on it.
	 */
	private com.amap.api.location.AMapLocationClient locationClient;
	private EditText et_login_id;
	private EditText et_login_password;
	private EditText et_register_id;
	private EditText et_register_password;
	private EditText yt_et_checkout_register_id;
	private EditText yt_et_binding_id;
	private Button btn_login;
	private Button btn_register;
	private Button yt_btn_checkout_register;
	private Button yt_btn_binding_id;
	private Button yt_btn_unbinding_id;
	private String register_username;
	private String username;
	/**
	 * One listener instance is shared by every request sent from this screen, so all results are
	 * routed through the same onSuccess dispatch.
	 */
	private LoginResultListener listener;
	private String password;
	private String register_password;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yt_login_layout);
		// initView must run before location starts, because it builds the listener and binds the
		// views the button handlers read.
		initView();
		// 高德定位
		locationClient = new com.amap.api.location.AMapLocationClient(YTLoginActivity.this);
		locationClient.setLocationOption(createLocationOption());
		// locationListener is a field initializer, so it is already built when onCreate runs and
		// is never null here.
		locationClient.setLocationListener(locationListener);
		locationClient.startLocation();
	}

	@Override
	protected void onDestroy() {
		if (locationClient != null) {
			// Releases the location client's resources; the null check covers a destroy that
			// happens before onCreate assigned the client.
			locationClient.onDestroy();
		}
		super.onDestroy();
	}

	private void initView() {
		listener = new LoginResultListener(this);
		et_login_id = (EditText) findViewById(R.id.yt_et_login_id);
		yt_et_checkout_register_id = (EditText) findViewById(R.id.yt_et_checkout_register_id);
		yt_et_binding_id = (EditText) findViewById(R.id.yt_et_binding_id);
		et_login_password = (EditText) findViewById(R.id.yt_et_login_password);
		et_register_id = (EditText) findViewById(R.id.yt_et_register_id);
		et_register_password = (EditText) findViewById(R.id.yt_et_register_password);
		btn_login = (Button) findViewById(R.id.yt_btn_login);
		yt_btn_checkout_register = (Button) findViewById(R.id.yt_btn_checkout_register);
		yt_btn_binding_id = (Button) findViewById(R.id.yt_btn_binding_id);
		yt_btn_unbinding_id = (Button) findViewById(R.id.yt_btn_unbinding_id);
		yt_btn_checkout_register.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The trimmed account id is sent with the tag "checkout_register"; the response
				// comes back as UniteCheckRegisterProtocol and is shown as a toast.
				String register_username = yt_et_checkout_register_id.getText().toString().trim();
				LoginReq.req_unite_checkout_register(register_username, YTLoginActivity.this, listener, "checkout_register");
			}
		});
		yt_btn_binding_id.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Binding reuses the account id field from the registration check, and the second
				// field supplies the password sent with it.
				String unite_id = yt_et_checkout_register_id.getText().toString().trim();
				String unite_pwd= yt_et_binding_id.getText().toString().trim();
				LoginReq.req_unite_binding(unite_id, YTLoginActivity.this, listener, "binding", unite_pwd);
			}
		});
		yt_btn_unbinding_id.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String user_name = yt_et_checkout_register_id.getText().toString().trim();
				String user_pwd = yt_et_binding_id.getText().toString().trim();
				LoginReq.req_unite_unbinding(user_name, YTLoginActivity.this, listener, "binding", user_pwd);
			}
		});
		btn_register = (Button) findViewById(R.id.yt_btn_register);
		btn_register.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		btn_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String username = et_login_id.getText().toString().trim();
				String password2 = et_login_password.getText().toString().trim();
				LoginReq.req_unit_passwordChange("passwordchange",username,YTLoginActivity.this,listener,"1",password2,"123123");
			}
		});
		btn_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LoginReq.req_things_personal("thingspersonal",YTLoginActivity.this,listener);

			}
		});
	}
	private AMapLocationClientOption createLocationOption()
	{
		AMapLocationClientOption locationOption = new AMapLocationClientOption();
		
		// High-accuracy mode, with GPS not given priority, lets the client use both network and
		// GPS sources.
		locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度
		locationOption.setGpsFirst(false);
		// Waits at most 30000 ms for the network location request, and asks for a new fix every
		// 2000 ms while running.
		locationOption.setHttpTimeOut(30000);
		locationOption.setInterval(2000);
		locationOption.setNeedAddress(true);
		// Continuous mode stays on at the option level; the listener ends it by calling
		// stopLocation after the first non-null fix.
		locationOption.setOnceLocation(false);
		locationOption.setOnceLocationLatest(false);
		// setLocationProtocol is called on the class, not on this option instance, so it sets the
		// protocol for location requests in general.
		AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);	//设置定位协议
		locationOption.setSensorEnable(false);
		return locationOption;
	}

	AMapLocationListener locationListener = new AMapLocationListener() {

		@Override
		public void onLocationChanged(AMapLocation amapLocation)
		{
			if (amapLocation != null)
			{
				// For longitude 113.9 and latitude 22.5, address becomes "经度 : 113.9纬度 : 22.5 ",
				// with no separator between the two parts.
				String m_long = "经度 : " + amapLocation.getLongitude();
				String m_lat = "纬度 : " + amapLocation.getLatitude() + " ";
				address = m_long + m_lat;
				// Stopping here turns the repeating 2000 ms schedule into a single fix; a null
				// result instead shows a toast and leaves the client running.
				locationClient.stopLocation();
			} else
			{
				KdsToast.showMessage(YTLoginActivity.this, "定位失败");
			}
		}
	};
	
	/**
	 * Handles every network result from this screen; it is built with the activity so the base
	 * class can use it.
	 */
	private class LoginResultListener extends UINetReceiveListener{
		
		public LoginResultListener(Activity activity) {
			super(activity);
		}
		
		@Override
		protected void onSuccess(NetMsg msg, AProtocol protocol) {
			// The base handling runs first; the type checks below only add a toast per protocol,
			// plus preference writes for register and login.
			super.onSuccess(msg, protocol);
			if(protocol instanceof UniteRegisterProtocol){
				UniteRegisterProtocol protocol_register = (UniteRegisterProtocol) protocol;
				KdsToast.showMessage(YTLoginActivity.this, protocol_register.resp_error_code+ "info_register");
				// Stores the register name and password under the preference file "info_register";
				// commit writes synchronously on the calling thread.
				SharedPreferences prefs = getSharedPreferences("info_register", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("register_username", register_username);
				editor.putString("register_password", register_password);
				editor.commit();
			}else if(protocol instanceof UniteLoginProtocol){
				UniteLoginProtocol protocol_login = (UniteLoginProtocol) protocol;
				KdsToast.showMessage(YTLoginActivity.this, protocol_login.resp_error_code+ "info_login"+"\n"+protocol_login.resp_other+"\n");
				// Login credentials go to a separate preference file, "info_login", so they do not
				// overwrite the register entries.
				SharedPreferences prefs = getSharedPreferences("info_login", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("login_username", username);
				editor.putString("login_password", password);
				editor.commit();
				
			}else if(protocol instanceof UniteBindingProtocol){
				UniteBindingProtocol protocol_binding = (UniteBindingProtocol ) protocol;
				KdsToast.showMessage(YTLoginActivity.this, protocol_binding.resp_error_code+ "info_binding"+"\n"+protocol_binding.resp_error_info);	
			}else if(protocol instanceof UniteUnBindingProtocol){
				UniteUnBindingProtocol protocol_unbinding = (UniteUnBindingProtocol) protocol;
				KdsToast.showMessage(YTLoginActivity.this, protocol_unbinding.resp_error_code+ "info_unBinding");
			}else if(protocol instanceof  UniteCheckRegisterProtocol){
				UniteCheckRegisterProtocol protocol_checkRegister = (UniteCheckRegisterProtocol) protocol;
				KdsToast.showMessage(YTLoginActivity.this, protocol_checkRegister.resp_error_code+ "checkRegister");
			}else if(protocol instanceof UnitePasswordChangeProtocol){
				UnitePasswordChangeProtocol protocol_passwordChange = (UnitePasswordChangeProtocol) protocol;
				KdsToast.showMessage(YTLoginActivity.this, protocol_passwordChange.resp_error_code+ "\npasswordChange"+"\n"
				+protocol_passwordChange.resp_register_password+"\n"+protocol_passwordChange.resp_user_name);
			}else if(protocol instanceof ThingsPersonalProtocol){
				ThingsPersonalProtocol protocol_thingspersonal = (ThingsPersonalProtocol) protocol;
				KdsToast.showMessage(YTLoginActivity.this, protocol_thingspersonal.resp_error_code+ "\npasswordChange"+"\n"
						+protocol_thingspersonal.resp_access_token+"\n"+protocol_thingspersonal.resp_expires_in+"\n"+
				protocol_thingspersonal.resp_refresh_token+"\n"+protocol_thingspersonal.resp_token_type+"\n"+
				protocol_thingspersonal.resp_error_code);
			}
		}
		
		@Override
		protected void onShowStatus(int statusCode, NetMsg msg) {
			// Only passes the status on to the base class, so status display behaves exactly as in
			// UINetReceiveListener.
			super.onShowStatus(statusCode, msg);
		}
	}
	
}

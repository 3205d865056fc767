/*
 * Resolves fixed identifiers from resources and reads device identifiers once, in the static
 * initializer, from the context held by OriginalContext, so that context must be set before
 * anything first touches this class. Each identifier falls back to "" when it is missing or not
 * permitted. Trade-time and holiday checks, the device trace string and the default-stock option
 * read mutable static state set by other screens.
 */
package com.fennovik.android.phone.config;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.fennovik.android.phone.R;
import com.fennovik.common.android.base.OriginalContext;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.android.base.data.SharedPreferenceUtils;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.TimeZone;

/**
 * 客户端的固定配置和设备信息：应用号、机构号、软件类型、设备标识，以及交易时段、节假日等状态。
 * 设备信息在类加载时从应用的 Context（OriginalContext，由 Application 设置）读取。
 */
public class SysConfigs {

	/** 应用号。 */
	public static final String APPID = Res.getString(R.string.kconfigs_appid);
	/** 机构号。 */
	public static final String CPID = Res.getString(R.string.kconfigs_cpid);
	/** 软件类型。 */
	public static final String SOFT_TYPE = Res.getString(R.string.kconfigs_soft_type);
	/** 设备标识（ANDROID_ID）。 */
	public static final String DEVICE_ID;
	/** 手机 IMEI，没有权限或没有电话模块时为空。 */
	public static final String IMEI;
	/** WLAN MAC 地址，取不到时为空。 */
	public static final String MAC;

	/** 当前查看的是否为港股（行情页面切换时设置）。 */
	public static boolean isHkStock = false;

	/**
	 * Stays false until setHoliday is called; while it is true, duringTradeTime returns false at
	 * any hour.
	 */
	private static boolean isHoliday = false;
	/**
	 * Starts from the resource value each time the process starts, and setAddDefaultStockOnFirst
	 * changes it only in memory unless told to save.
	 */
	private static boolean isAddDefaultStockOnFirst = Res.getBoolean(R.bool.kconfigs_isAddDefaultStockOnFirst);

	private static final String KEY_ADD_DEFAULT_STOCK_ON_FIRST = "key_add_default_stock_on_first";

	static {
		// Runs when the class is first used; a null ANDROID_ID is stored as "".
		Context context = OriginalContext.getContext();
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		DEVICE_ID = androidId == null ? "" : androidId;
		IMEI = readImei(context);
		MAC = readMac(context);
	}

	@SuppressLint({ "MissingPermission", "HardwareIds" })
	private static String readImei(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// A device without a telephony service gives a null manager, which yields "" just as a
			// null id does.
			String imei = tm == null ? null : tm.getDeviceId();
			return imei == null ? "" : imei;
		} catch (SecurityException e) {
			return "";
		}
	}

	@SuppressLint("HardwareIds")
	private static String readMac(Context context) {
		try {
			// The WifiManager comes from the application context; a missing manager, missing
			// connection info or null address each yield "".
			WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wm == null ? null : wm.getConnectionInfo();
			String mac = info == null ? null : info.getMacAddress();
			return mac == null ? "" : mac;
		} catch (SecurityException e) {
			return "";
		}
	}

	public static String getClientVersion() {
		return KdsSysConfig.getClientVersion();
	}

	/** 升级、初始化时标识本客户端的软件类型。 */
	public static String getClientSoftType() {
		return Res.getString(R.string.kconfigs_client_soft_type);
	}

	public static boolean isHoliday() {
		return isHoliday;
	}

	public static void setHoliday(boolean holiday) {
		isHoliday = holiday;
	}

	/** 首次使用（自选为空）时是否加入默认自选股。 */
	public static boolean isAddDefaultStockOnFirst() {
		return isAddDefaultStockOnFirst;
	}

	/**
	 * @param isSave 是否记住（下次初始化时按记住的值决定）
	 */
	public static void setAddDefaultStockOnFirst(boolean add, boolean isSave) {
		isAddDefaultStockOnFirst = add;
		if (isSave) {
			// Saved as the int 1 or 0 under KEY_ADD_DEFAULT_STOCK_ON_FIRST in the
			// KdsSysConfig.pName preferences.
			SharedPreferenceUtils.setPreference(KdsSysConfig.pName, KEY_ADD_DEFAULT_STOCK_ON_FIRST, add ? 1 : 0);
		}
	}

	/**
	 * 交易留痕信息：终端类型、IMEI、MAC 和本机 IP，以“|”分隔。
	 */
	public static String getDeviceAddress() {
		// With no IMEI, no MAC and no IPv4 address this gives "android|IMEI:|MAC:|IP:".
		return "android|IMEI:" + IMEI + "|MAC:" + MAC + "|IP:" + getLocalIpAddress();
	}

	/** 现在是否在 A 股交易时段（北京时间工作日 9:30-11:30、13:00-15:00，节假日除外）。 */
	public static boolean duringTradeTime() {
		if (isHoliday) {
			return false;
		}
		// Uses a fixed GMT+08:00 zone so the result does not depend on the device's time zone.
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
		int day = calendar.get(Calendar.DAY_OF_WEEK);
		if (day == Calendar.SATURDAY || day == Calendar.SUNDAY) {
			return false;
		}
		// Minutes since midnight; lower bounds are inclusive and upper bounds exclusive, so 9:30
		// (570) and 13:00 (780) count, while 11:30 (690) and 15:00 (900) do not.
		int minutes = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
		return (minutes >= 9 * 60 + 30 && minutes < 11 * 60 + 30) || (minutes >= 13 * 60 && minutes < 15 * 60);
	}

	private static String getLocalIpAddress() {
		try {
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			while (interfaces != null && interfaces.hasMoreElements()) {
				Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
				while (addresses.hasMoreElements()) {
					InetAddress address = addresses.nextElement();
					// A 4-byte address is IPv4; the first non-loopback one in interface
					// enumeration order wins.
					if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			// 取不到网络接口时不带 IP
		}
		return "";
	}
}

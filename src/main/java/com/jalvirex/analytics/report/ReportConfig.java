/*
 * Holds the reporting settings as static fields with defaults, which are overwritten from
 * ConfigManager2 when the singleton is first constructed. A policy number selects the
 * ReportStrategy, created lazily by getStrategy or replaced by setPolicy. uploadNow runs the
 * current strategy's start on a new thread.
 */
package com.jalvirex.analytics.report;

import android.os.Build;
import android.text.TextUtils;

import com.jalvirex.analytics.config.ConfigManager2;
import com.jalvirex.analytics.log.Logger2;

public class ReportConfig {
	private static ReportConfig instance;
	public static boolean onlyWifi = false;
    public static boolean backgroundEnabled = true;
    /**
     * 90000 ms is 90 seconds, and this value becomes the timer period in the timer-based
     * strategies.
     */
    private static int reportIntervalMs = 90000;
 	public static int sendNum = 10;
 	
 	public static int cacheMaxNum = 2000;
	public static boolean reportEnabled = true;
 	
 	private ReportStrategy strategy;
	private int policy;
	
	
	private ReportConfig() {
		// Integer.parseInt throws NumberFormatException for a non-numeric value, and a missing
		// value means policy 4.
		String policyStr = ConfigManager2.getInstance().getConfigValue("policy");
        if (!TextUtils.isEmpty(policyStr)) {
              policy = Integer.parseInt(policyStr);
        } else {
              policy = 4;
        }
        // These two flags are always overwritten; the numeric settings below change only when the
        // config has a value.
        onlyWifi = ConfigManager2.getInstance().isOnlyWifiEnabled();
        backgroundEnabled = ConfigManager2.getInstance().isBackgroundEnabled();
        Logger2.log("onlyWifiEnabled = " + onlyWifi + " isBackgroundEnabled = " + backgroundEnabled);
        
		String cacheMaxNumStr = ConfigManager2.getInstance().getConfigValue("cacheMaxNum");
        if (!TextUtils.isEmpty(cacheMaxNumStr)) {
        	cacheMaxNum = Integer.parseInt(cacheMaxNumStr);
        }
		String sendNumStr = ConfigManager2.getInstance().getConfigValue("sendNum");
        if (!TextUtils.isEmpty(sendNumStr)) {
        	sendNum = Integer.parseInt(sendNumStr);
        }
        
        String reportIntervalTimeStr = ConfigManager2.getInstance().getConfigValue("reportIntervalTime");
        if (!TextUtils.isEmpty(reportIntervalTimeStr)) {
        	reportIntervalMs = Integer.parseInt(reportIntervalTimeStr);
        } 
        
	}
	public static ReportConfig getInstance() {
		if (instance == null) {
			instance = new ReportConfig();
		}
		return instance;
	}
	
	/**
	 * Any single match flags an emulator; for example, MODEL "sdk" alone makes this return true.
	 */
	public static Boolean isEmulator() {
		String sBOARD = Build.BOARD;
		String sBOOTLOADER = Build.BOOTLOADER;
		String sBRAND = Build.BRAND;
		String sDEVICE =Build.DEVICE;
		String sHARDWARE = Build.HARDWARE;
		String sMODEL = Build.MODEL; 
		String sPRODUCT = Build.PRODUCT;
		Boolean isEmulator = false;
		if (!"unknown".equals(sBOARD) && !"unknown".equals(sBOOTLOADER) && !"generic".equals(sBRAND) && !"generic".equals(sDEVICE)
				&& !"sdk".equals(sMODEL) && !"sdk".equals(sPRODUCT) && !"goldfish".equals(sHARDWARE)) {
			Logger2.log("Not Find Emulator by EmulatorBuild!");
		} else {
			Logger2.log("Find Emulator by EmulatorBuild!");
			isEmulator = true;
		}
		return isEmulator;
	}

	public static void setReportIntervalMs(int time) {
		reportIntervalMs = time;
	}

	public static int getReportIntervalMs() {
		return reportIntervalMs;
	}
	
	/**
	 * Policy 0 picks per-event reporting on an emulator and the timer otherwise. Policies 1 to 5
	 * map to network, periodic, batch, timer and wifi. Any other number leaves strategy as it was,
	 * which is null on first use.
	 */
	private void createStrategy() {
        if (policy == 0) {
            if (isEmulator()) {
                strategy = new EachEventReportStrategy();
            } else {
                strategy = new TimerReportStrategy();
            }
        } else if (policy == 1) {
            strategy = new NetworkReportStrategy();
        } else if (policy == 2) {
            strategy = new PeriodicReportStrategy();
        } else if (policy == 3) {
            strategy = new BatchReportStrategy();
        } else if (policy == 5) {
            strategy = new WifiReportStrategy();
        } else if (policy == 4) {
            strategy = new TimerReportStrategy();
        }
    }
	
 	public static void setSendNum(int num) {
		sendNum = num;
	}

	/**
	 * Zero or negative values are ignored, unlike setSendNum, which accepts any number.
	 */
	public static void setCacheMaxNum(int num) {
		if (num > 0) {
			cacheMaxNum = num;
		}
	}
	
	public ReportStrategy getStrategy() {
        if (strategy == null) {
            createStrategy();
        }
        return strategy;
    }
	
    /**
     * The old strategy is stopped and replaced, but the new one is not started here.
     */
    public void setPolicy(int policy) {
        this.policy = policy;
        if (strategy != null) {
            strategy.stop();
        }
        createStrategy();
    }
	
    /**
     * Each call starts a fresh thread so loadFromDisk and upload do not block the caller. Nothing
     * happens if no strategy has been created yet.
     */
    public void uploadNow() {
        new Thread() {
            @Override
            public void run() {
                if (strategy != null) {
                    strategy.start();
                }
            }
        }.start();
    }
}

/*
 * Holds the advisor profile in static fields, so every caller in the process reads and writes one
 * shared copy, and the class has no instance state. Each field starts as the empty string. The
 * setters store whatever they are given without checks, so a getter returns null once null has
 * been set.
 */
package kds.szkingdom.commons.android.tougu;

/**
 * The advisor-service profile of the signed-in user, as the user info query returns it. Empty
 * after sign-out.
 */
public class TouguUserInfo {
	private static String level = "";
	private static String fundId = "";
	private static String userId = "";
	private static String mobildId = "";
	private static String avaRar = "";
	private static String name = "";

	public static String getLevel() {
		return level;
	}

	public static void setLevel(String level) {
		TouguUserInfo.level = level;
	}

	public static String getFundId() {
		return fundId;
	}

	public static void setFundId(String fundId) {
		TouguUserInfo.fundId = fundId;
	}

	public static String getUserId() {
		return userId;
	}

	public static void setUserId(String userId) {
		TouguUserInfo.userId = userId;
	}

	public static String getMobildId() {
		return mobildId;
	}

	public static void setMobildId(String mobildId) {
		TouguUserInfo.mobildId = mobildId;
	}

	public static String getAvaRar() {
		return avaRar;
	}

	public static void setAvaRar(String avaRar) {
		TouguUserInfo.avaRar = avaRar;
	}

	public static String getName() {
		return name;
	}

	public static void setName(String name) {
		TouguUserInfo.name = name;
	}
}

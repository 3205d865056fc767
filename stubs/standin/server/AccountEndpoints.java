/*
 * Stand-in for the app's servers: the account endpoints of the auth/system server (204) and the
 * advisor server (206). SMS and voice codes with phone login, the unified password account
 * (/api/system/reg_auth/100000 by funcNo), feedback, personal centre, user info and avatar, the
 * version notes, the trade login with the OAuth asset query, and the cloud favourites. Accounts,
 * codes, tokens, feedback and favourites are kept in memory (the advisors of tougu.json have accounts
 * from the start); the trade accounts and their positions are made-up data, valued at the prices of
 * stocks.json.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * Serves the account routes of the app server from memory. register binds each path and method to
 * a handler, and most handlers parse a JSON body, read or change the shared static maps, and
 * answer with a JSON reply; changes to those maps are made under a lock on ACCOUNTS, TOKENS,
 * FEEDBACKS or PORTFOLIOS. Accounts are keyed by phone and are created by the SMS login or the
 * unified registration. A successful login sets the user_id cookie, which the user info, avatar
 * and favourites handlers fall back on to find the user when the body names none. The access and
 * refresh token handlers issue tokens that resource checks before it values a trade account's
 * positions at the prices of stocks.json.
 */
final class AccountEndpoints {

	/** How long an OAuth access token is valid. */
	static final long TOKEN_LIFETIME_MS = 30L * 60L * 1000L;
	/** Reply code of the trade login when account and password match. */
	static final String TRADE_LOGIN_OK = "MP1B000000";
	/** RET_CODE of the asset query: success, and an unknown or expired token. */
	static final int RET_OK = 20000;
	static final int RET_TOKEN_EXPIRED = 40103;

	private static final Random RANDOM = new Random();

	/** A phone account: created by the SMS login or by the unified registration. */
	static final class Account {
		final String phone;
		final int userId;
		String password = "";
		String channal = "";
		String registerWay = "";
		String msgUserId = "";
		String nickName = "";
		String ico = "";
		String introduction = "";
		String sex = "";
		String boundAccount = "";
		String boundAccountType = "";
		String signToken = "";
		String level = "1";
		byte[] avatar;
		String avatarType = "image/png";
		final JsonObject tougu = new JsonObject();

		Account(String phone, int userId) {
			this.phone = phone;
			this.userId = userId;
			for (String key : new String[] { "tougu_name", "tougu_num", "tougu_phone", "tougu_email",
					"tougu_certnum", "tougu_branchno" }) {
				tougu.addProperty(key, "");
			}
		}

		boolean isRegistered() {
			return password.length() > 0;
		}
	}

	/** A made-up trade (fund) account with its positions: stock index in stocks.json and quantity. */
	static final class TradeAccount {
		final String account;
		final String password;
		final String clientName;
		final String branchNo;
		final String managerName;
		final String managerTel;
		final double cash;
		final int[][] positions;

		TradeAccount(String account, String password, String clientName, String branchNo, String managerName,
				String managerTel, double cash, int[][] positions) {
			this.account = account;
			this.password = password;
			this.clientName = clientName;
			this.branchNo = branchNo;
			this.managerName = managerName;
			this.managerTel = managerTel;
			this.cash = cash;
			this.positions = positions;
		}

		/** Market value of the positions at the current prices. */
		double stockValue() {
			List<JsonObject> stocks = StandInData.stocks();
			double value = 0;
			for (int[] p : positions) {
				if (p[0] < stocks.size()) {
					value += stocks.get(p[0]).get("price").getAsDouble() * p[1];
				}
			}
			return Math.round(value * 100) / 100.0;
		}
	}

	static final Map<String, Account> ACCOUNTS = new LinkedHashMap<String, Account>();
	/** The last code sent to a phone, by SMS or voice. */
	static final Map<String, String> CODES = new LinkedHashMap<String, String>();
	/** Feedback and replies by device id. */
	static final Map<String, List<JsonObject>> FEEDBACKS = new LinkedHashMap<String, List<JsonObject>>();
	/** OAuth tokens: access token to expiry time; refresh token to access token. */
	static final Map<String, Long> TOKENS = new LinkedHashMap<String, Long>();
	static final Map<String, String> REFRESH_TOKENS = new LinkedHashMap<String, String>();
	/** Cloud favourites (portfolio) by phone. */
	static final Map<String, JsonObject> PORTFOLIOS = new LinkedHashMap<String, JsonObject>();
	static final Map<String, TradeAccount> TRADE_ACCOUNTS = new LinkedHashMap<String, TradeAccount>();
	private static int nextUserId = 10001;

	static {
		TradeAccount a = new TradeAccount("10800001", "123456", "张明", "本地营业部", "李华", "13800000001", 52300.5,
				new int[][] { { 0, 2000 }, { 1, 1000 } });
		TradeAccount b = new TradeAccount("10800002", "654321", "王芳", "本地营业部", "赵强", "13800000002", 8800.0,
				new int[][] { { 2, 500 } });
		TRADE_ACCOUNTS.put(a.account, a);
		TRADE_ACCOUNTS.put(b.account, b);
		// the owners of the advisor portfolios (tougu.json) log in by their phones
		for (JsonElement e : TouguEndpoints.seed().getAsJsonArray("groups")) {
			JsonObject group = e.getAsJsonObject();
			if (!ACCOUNTS.containsKey(str(group, "phone"))) {
				Account owner = new Account(str(group, "phone"), Integer.parseInt(str(group, "userID")));
				owner.nickName = str(group, "nickName");
				ACCOUNTS.put(owner.phone, owner);
			}
		}
	}

	private AccountEndpoints() {
	}

	static void register() {
		AppServer.Handler code = new AppServer.Handler() {
			@Override
			public AppServer.Reply handle(AppServer.Request request) {
				return smsCode(request, true);
			}
		};
		AppServer.route("POST", "/api/auth/regist/", code);
		AppServer.route("POST", "/api/auth/voice_code/", new AppServer.Handler() {
			@Override
			public AppServer.Reply handle(AppServer.Request request) {
				return smsCode(request, false);
			}
		});
		AppServer.route("POST", "/api/auth/login/", new AppServer.Handler() {
			@Override
			public AppServer.Reply handle(AppServer.Request request) {
				return smsLogin(request);
			}
		});
		AppServer.route("POST", "/api/auth/login_old2new/", new AppServer.Handler() {
			@Override
			public AppServer.Reply handle(AppServer.Request request) {
				return passwordLogin(request);
			}
		});
		AppServer.route("POST", "/api/system/reg_auth/", new AppServer.Handler() {
			@Override
			public AppServer.Reply handle(AppServer.Request request) {
				return regAuth(request);
			}
		});
		AppServer.route("POST", "/api/feedback/add/", new AppServer.Handler() {
			@Override
			public AppServer.Reply handle(AppServer.Request request) {
				return feedbackAdd(request);
			}
		});
		AppServer.route("POST", "/api/feedback/select/", new AppServer.Handler() {
			@Override
			public AppServer.Reply handle(AppServer.Request request) {
				return feedbackSelect(request);
			}
		});
		AppServer.route("POST", "/api/personal/center/", new AppServer.Handler() {
			@Override
			public AppServer.Reply handle(AppServer.Request request) {
				return personalCenter(request);
			}
		});
		AppServer.route("POST", "/api/user/info/select/", new AppServer.Handler() {
			@Override
			public AppServer.Reply handle(AppServer.Request request) {
				return userInfo(request, false);
			}
		});
		AppServer.route("POST", "/api/user/info/update/", new AppServer.Handler() {
			@Override
			public AppServer.Reply handle(AppServer.Request request) {
				return userInfo(request, true);
			}
		});
		AppServer.route("POST", "/api/system/user/avatar/upload/", new AppServer.Handler() {
			@Override
			public AppServer.Reply handle(AppServer.Request request) {
				return avatarUpload(request);
			}
		});
		AppServer.route("GET", "/api/system/user/avatar/", new AppServer.Handler() {
			@Override
			public AppServer.Reply handle(AppServer.Request request) {
				return avatar(request);
			}
		});
		AppServer.route("GET", "/api/version/", new AppServer.Handler() {
			@Override
			public AppServer.Reply handle(AppServer.Request request) {
				return version(request);
			}
		});
		AppServer.route("GET", StandInData.get().getAsJsonObject("release").get("downloadAddr").getAsString(),
				new AppServer.Handler() {
			@Override
			public AppServer.Reply handle(AppServer.Request request) {
				return releasePackage(request);
			}
		});
		AppServer.route("POST", "/api/trade/ptjy/ptyw/login", new AppServer.Handler() {
			@Override
			public AppServer.Reply handle(AppServer.Request request) {
				return tradeLogin(request);
			}
		});
		AppServer.route("POST", "/api/system/oauth/access_token/", new AppServer.Handler() {
			@Override
			public AppServer.Reply handle(AppServer.Request request) {
				return accessToken(request);
			}
		});
		AppServer.route("POST", "/api/system/oauth/refresh_token/", new AppServer.Handler() {
			@Override
			public AppServer.Reply handle(AppServer.Request request) {
				return refreshToken(request);
			}
		});
		AppServer.route("POST", "/api/system/oauth/resource_acquisition/", new AppServer.Handler() {
			@Override
			public AppServer.Reply handle(AppServer.Request request) {
				return resource(request);
			}
		});
		AppServer.route("POST", "/api/system/favor/download/", new AppServer.Handler() {
			@Override
			public AppServer.Reply handle(AppServer.Request request) {
				return favorDownload(request);
			}
		});
		AppServer.route("POST", "/api/system/favor/upload/", new AppServer.Handler() {
			@Override
			public AppServer.Reply handle(AppServer.Request request) {
				return favorUpload(request);
			}
		});
		AppServer.route("POST", "/api/favor/add/", new AppServer.Handler() {
			@Override
			public AppServer.Reply handle(AppServer.Request request) {
				return favorChange(request, true);
			}
		});
		AppServer.route("POST", "/api/favor/del/", new AppServer.Handler() {
			@Override
			public AppServer.Reply handle(AppServer.Request request) {
				return favorChange(request, false);
			}
		});
	}

	// ---------------------------------------------------------------- SMS / voice code and login

	/**
	 * SMS code: {cpid, phone_num, device_id} -> {errCode, errMsg, sec_code}; voice code: {phone_num,
	 * device_id} -> {errCode, errMsg}. A new 4-digit code is kept for the phone; with no SMS gateway
	 * here the SMS reply carries it, the voice request keeps the code already sent if there is one.
	 */
	static AppServer.Reply smsCode(AppServer.Request request, boolean sms) {
		JsonObject body = body(request);
		String phone = str(body, "phone_num");
		if (!isPhone(phone)) {
			return AppServer.Reply.json(err(-1, "请输入正确的11位手机号码").toString());
		}
		String code;
		synchronized (ACCOUNTS) {
			code = CODES.get(phone);
			if (sms || code == null) {
				code = String.format(Locale.US, "%04d", RANDOM.nextInt(10000));
				CODES.put(phone, code);
			}
		}
		JsonObject reply = err(0, sms ? "验证码已发送" : "请注意接听来电");
		if (sms) {
			reply.addProperty("sec_code", code);
		}
		return AppServer.Reply.json(reply.toString());
	}

	/**
	 * SMS login: {phone_num, device_id, sec_code, invitation_code} -> {errCode, errMsg}; on success
	 * the account (created on first login) gets a new sign token in the sign_token header and the
	 * cookie user_id. The code is used up by a successful login.
	 */
	static AppServer.Reply smsLogin(AppServer.Request request) {
		JsonObject body = body(request);
		String phone = str(body, "phone_num");
		String code = str(body, "sec_code");
		if (!isPhone(phone)) {
			return AppServer.Reply.json(err(-1, "手机号码错误").toString());
		}
		Account account;
		synchronized (ACCOUNTS) {
			String sent = CODES.get(phone);
			if (sent == null || !sent.equals(code)) {
				return AppServer.Reply.json(err(-2, "验证码错误").toString());
			}
			CODES.remove(phone);
			account = account(phone, true);
			account.signToken = UUID.randomUUID().toString().replace("-", "");
		}
		return loginReply(request, account);
	}

	/**
	 * Password login: {phone_num, device_id, password} -> {errCode, errMsg} with the same header and
	 * cookie as the SMS login; the password is the one of the unified account.
	 */
	static AppServer.Reply passwordLogin(AppServer.Request request) {
		JsonObject body = body(request);
		String phone = str(body, "phone_num");
		Account account;
		synchronized (ACCOUNTS) {
			account = ACCOUNTS.get(phone);
			if (account == null || !account.isRegistered()) {
				return AppServer.Reply.json(err(-2, "用户名不存在").toString());
			}
			if (!account.password.equals(str(body, "password"))) {
				return AppServer.Reply.json(err(-1, "密码错误").toString());
			}
			account.signToken = UUID.randomUUID().toString().replace("-", "");
		}
		return loginReply(request, account);
	}

	private static AppServer.Reply loginReply(AppServer.Request request, Account account) {
		AppServer.Reply reply = AppServer.Reply.json(err(0, "登录成功").toString());
		reply.header("sign_token", account.signToken);
		reply.header("Set-Cookie", "user_id=" + account.userId + "; Path=/");
		return reply;
	}

	// ---------------------------------------------------------------- unified account (reg_auth)

	/**
	 * /api/system/reg_auth/100000: {funcNo, channal_name, channal_key, ...} ->
	 * {error_no, error_info, results:"[{account}]"} (results is a string holding a JSON array).
	 */
	static AppServer.Reply regAuth(AppServer.Request request) {
		JsonObject body = body(request);
		String funcNo = str(body, "funcNo");
		String userName = str(body, "user_name");
		synchronized (ACCOUNTS) {
			if ("10000000".equals(funcNo)) {
				return register(body, userName);
			} else if ("10000001".equals(funcNo)) {
				Account account = ACCOUNTS.get(userName);
				if (account == null || !account.isRegistered()) {
					return regReply("-2", "用户名不存在", null, body);
				}
				if (!account.password.equals(str(body, "register_password"))) {
					return regReply("-1", "密码错误", null, body);
				}
				if (str(body, "msg_user_id").length() > 0) {
					account.msgUserId = str(body, "msg_user_id");
				}
				return regReply("0", "登录成功", account, body);
			} else if ("10000002".equals(funcNo)) {
				Account account = ACCOUNTS.get(userName);
				if (account == null || !account.isRegistered()) {
					return regReply("0", "未在统一账户表注册", null, body);
				}
				return regReply("0", "已在统一账户表注册，返回注册信息", account, body);
			} else if ("10000003".equals(funcNo)) {
				return binding(body, userName);
			} else if ("10000004".equals(funcNo)) {
				Account account = ACCOUNTS.get(userName);
				String add = str(body, "add_account");
				if (account == null || account.boundAccount.length() == 0
						|| (add.length() > 0 && !add.equals(account.boundAccount))) {
					return regReply("-1", "未绑定该资金账号", null, body);
				}
				account.boundAccount = "";
				account.boundAccountType = "";
				return regReply("0", "解绑成功", account, body);
			} else if ("10000006".equals(funcNo)) {
				Account account = ACCOUNTS.get(userName);
				if (account == null || !account.isRegistered()) {
					return regReply("-2", "用户名不存在", null, body);
				}
				String old = str(body, "oldregister_password");
				String newPassword = str(body, "newregister_password");
				if (old.length() > 0 && !old.equals(account.password)) {
					return regReply("-1", "原密码错误", null, body);
				}
				if (newPassword.length() == 0) {
					return regReply("-3", "新密码不能为空", null, body);
				}
				account.password = newPassword;
				return regReply("0", "密码修改成功", account, body);
			} else if ("10000010".equals(funcNo)) {
				Account account = ACCOUNTS.get(userName);
				if (account == null) {
					return regReply("-2", "用户名不存在", null, body);
				}
				String ico = str(body, "ico");
				if (!storeAvatar(account, ico)) {
					return regReply("-1", "头像数据错误", null, body);
				}
				account.ico = avatarUrl(request, account);
				return regReply("0", "头像上传成功", account, body);
			}
		}
		return regReply("-100", "不支持的功能号 " + funcNo, null, body);
	}

	/**
	 * 10000000: registers the phone with a password; for an account that is registered already the
	 * same password updates the non-empty profile fields (the profile upload), another gives -99.
	 */
	private static AppServer.Reply register(JsonObject body, String userName) {
		if (!isPhone(userName)) {
			return regReply("-1", "请输入正确的11位手机号码", null, body);
		}
		String password = str(body, "register_password");
		Account account = ACCOUNTS.get(userName);
		if (account != null && account.isRegistered() && !account.password.equals(password)) {
			return regReply("-99", "该手机号已被注册", null, body);
		}
		if (password.length() == 0) {
			return regReply("-3", "密码不能为空", null, body);
		}
		boolean isNew = account == null || !account.isRegistered();
		account = account(userName, true);
		account.password = password;
		if (str(body, "channal").length() > 0) {
			account.channal = str(body, "channal");
		}
		if (str(body, "register_way").length() > 0) {
			account.registerWay = str(body, "register_way");
		}
		if (str(body, "msg_user_id").length() > 0) {
			account.msgUserId = str(body, "msg_user_id");
		}
		if (str(body, "nick_name").length() > 0) {
			account.nickName = str(body, "nick_name");
		}
		if (str(body, "introduction").length() > 0) {
			account.introduction = str(body, "introduction");
		}
		if (str(body, "sex").length() > 0) {
			account.sex = str(body, "sex");
		}
		for (Map.Entry<String, JsonElement> e : account.tougu.entrySet()) {
			if (str(body, e.getKey()).length() > 0) {
				account.tougu.addProperty(e.getKey(), str(body, e.getKey()));
			}
		}
		return regReply("0", isNew ? "注册成功" : "用户信息已更新", account, body);
	}

	/**
	 * 10000003: without add_account the binding state (0 and the bound account, or -1); with one,
	 * binds that fund account to the phone.
	 */
	private static AppServer.Reply binding(JsonObject body, String userName) {
		Account account = ACCOUNTS.get(userName);
		if (account == null) {
			return regReply("-2", "用户名不存在", null, body);
		}
		String add = str(body, "add_account");
		if (add.length() == 0) {
			if (account.boundAccount.length() == 0) {
				return regReply("-1", "未绑定资金账号", account, body);
			}
			return regReply("0", "已绑定资金账号", account, body);
		}
		account.boundAccount = add;
		account.boundAccountType = str(body, "add_account_type");
		return regReply("0", "绑定成功", account, body);
	}

	private static AppServer.Reply regReply(String errorNo, String errorInfo, Account account, JsonObject request) {
		JsonObject result = new JsonObject();
		result.addProperty("channal_name", str(request, "channal_name"));
		result.addProperty("user_name", account == null ? str(request, "user_name") : account.phone);
		result.addProperty("channal", account == null ? "" : account.channal);
		result.addProperty("register_way", account == null ? "" : account.registerWay);
		result.addProperty("register_password", account == null ? "" : account.password);
		result.addProperty("nick_name", account == null ? "" : account.nickName);
		result.addProperty("ico", account == null ? "" : account.ico);
		result.addProperty("introduction", account == null ? "" : account.introduction);
		result.addProperty("sex", account == null ? "" : account.sex);
		// channal is "platform|imei|mac|brand|model||app name|version" as the client sends it
		String[] device = (account == null ? "" : account.channal).split("\\|", -1);
		result.addProperty("platform", part(device, 0));
		result.addProperty("imei", part(device, 1));
		result.addProperty("mac", part(device, 2));
		result.addProperty("sys_version", part(device, 4));
		result.addProperty("app_name", part(device, 6));
		result.addProperty("phone", account == null ? "" : account.phone);
		result.addProperty("sdk_version", part(device, 7));
		result.addProperty("other", account == null ? "" : account.msgUserId);
		result.addProperty("istougu", account != null && account.tougu.get("tougu_num").getAsString().length() > 0 ? "1" : "0");
		for (String key : new String[] { "tougu_name", "tougu_num", "tougu_phone", "tougu_email", "tougu_certnum",
				"tougu_branchno" }) {
			result.addProperty(key, account == null ? "" : account.tougu.get(key).getAsString());
		}
		result.addProperty("add_account", account == null ? "" : account.boundAccount);
		result.addProperty("add_account_type", account == null ? "" : account.boundAccountType);
		JsonArray results = new JsonArray();
		results.add(result);
		JsonObject reply = new JsonObject();
		reply.addProperty("error_no", errorNo);
		reply.addProperty("error_info", errorInfo);
		reply.addProperty("results", results.toString());
		return AppServer.Reply.json(reply.toString());
	}

	// ---------------------------------------------------------------- feedback, personal info

	/**
	 * {device_id, appid, feedback, phone_model, os_type, os_version, app_type, app_version,
	 * phone_number, QQ_number} -> {errCode, errMsg, reply_content}. The reply acknowledges the
	 * feedback by its length and the contact given; it is kept with the feedback for the history.
	 */
	static AppServer.Reply feedbackAdd(AppServer.Request request) {
		JsonObject body = body(request);
		String deviceId = str(body, "device_id");
		String feedback = str(body, "feedback");
		if (feedback.length() == 0) {
			return AppServer.Reply.json(err(-1, "反馈内容不能为空").toString());
		}
		String contact = str(body, "phone_number").length() > 0 ? str(body, "phone_number") : str(body, "QQ_number");
		String replyContent = "感谢您的反馈（" + feedback.length() + "字），我们会尽快处理"
				+ (contact.length() > 0 ? "，并通过 " + contact + " 与您联系。" : "。");
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
		JsonObject row = new JsonObject();
		row.addProperty("FEEDBACK_CONTENT", feedback);
		row.addProperty("FEEDBACK_TIME", now);
		row.addProperty("REPLY_CONTENT", replyContent);
		row.addProperty("REPLY_OPERATOR", "客服");
		row.addProperty("REPLY_TIME", now);
		synchronized (FEEDBACKS) {
			List<JsonObject> rows = FEEDBACKS.get(deviceId);
			if (rows == null) {
				rows = new ArrayList<JsonObject>();
				FEEDBACKS.put(deviceId, rows);
			}
			rows.add(row);
		}
		JsonObject reply = err(0, "");
		reply.addProperty("reply_content", replyContent);
		return AppServer.Reply.json(reply.toString());
	}

	/** {device_id, appid} -> {errCode, errMsg, feedbacks:[...]} of this device, oldest first. */
	static AppServer.Reply feedbackSelect(AppServer.Request request) {
		String deviceId = str(body(request), "device_id");
		JsonArray rows = new JsonArray();
		synchronized (FEEDBACKS) {
			List<JsonObject> list = FEEDBACKS.get(deviceId);
			if (list != null) {
				for (JsonObject row : list) {
					rows.add(row);
				}
			}
		}
		JsonObject reply = err(0, "");
		reply.add("feedbacks", rows);
		return AppServer.Reply.json(reply.toString());
	}

	/**
	 * {bacc, device_id, phone_num} -> {errCode, errMsg, clientName, branchNo, managerName,
	 * managerTel} of the fund account, or of the account bound to the phone.
	 */
	static AppServer.Reply personalCenter(AppServer.Request request) {
		JsonObject body = body(request);
		String bacc = str(body, "bacc");
		if (bacc.length() == 0) {
			synchronized (ACCOUNTS) {
				Account account = ACCOUNTS.get(str(body, "phone_num"));
				bacc = account == null ? "" : account.boundAccount;
			}
		}
		TradeAccount trade = TRADE_ACCOUNTS.get(bacc);
		if (trade == null) {
			return AppServer.Reply.json(err(-1, "未找到资金账号").toString());
		}
		JsonObject reply = err(0, "");
		reply.addProperty("clientName", trade.clientName);
		reply.addProperty("branchNo", trade.branchNo);
		reply.addProperty("managerName", trade.managerName);
		reply.addProperty("managerTel", trade.managerTel);
		return AppServer.Reply.json(reply.toString());
	}

	/**
	 * Select {userId} or update {level, name, fundId, userId, mobileId, avatar} ->
	 * {message, status, result:{returnCode, level, name, fundId, userId, mobileId, avatar}}. The user
	 * is found by userId, else by the user_id cookie of the login.
	 */
	static AppServer.Reply userInfo(AppServer.Request request, boolean update) {
		JsonObject body = body(request);
		String userId = str(body, "userId");
		JsonObject reply = new JsonObject();
		synchronized (ACCOUNTS) {
			Account account = byUserId(userId);
			if (account == null) {
				account = byUserId(cookie(request, "user_id"));
			}
			if (account == null) {
				reply.addProperty("message", "用户不存在");
				reply.addProperty("status", 1);
				return AppServer.Reply.json(reply.toString());
			}
			if (update) {
				account.nickName = str(body, "name");
				if (str(body, "level").length() > 0) {
					account.level = str(body, "level");
				}
				if (str(body, "avatar").length() > 0) {
					account.ico = str(body, "avatar");
				}
			}
			JsonObject result = new JsonObject();
			result.addProperty("returnCode", 0);
			result.addProperty("level", account.level);
			result.addProperty("name", account.nickName);
			result.addProperty("fundId", account.boundAccount);
			result.addProperty("userId", String.valueOf(account.userId));
			result.addProperty("mobileId", account.phone);
			result.addProperty("avatar", account.ico);
			reply.addProperty("message", update ? "修改成功" : "");
			reply.addProperty("status", 0);
			reply.add("result", result);
		}
		return AppServer.Reply.json(reply.toString());
	}

	/** Multipart form {userId, avatar(file)} -> {status, message}; the picture is kept for the user. */
	static AppServer.Reply avatarUpload(AppServer.Request request) {
		Map<String, byte[]> parts = multipart(request);
		String userId = parts.containsKey("userId") ? new String(parts.get("userId"), AppServer.UTF8).trim() : "";
		byte[] picture = parts.get("avatar");
		JsonObject reply = new JsonObject();
		synchronized (ACCOUNTS) {
			Account account = byUserId(userId);
			if (account == null) {
				account = byUserId(cookie(request, "user_id"));
			}
			if (account == null || picture == null || picture.length == 0) {
				reply.addProperty("status", 1);
				reply.addProperty("message", account == null ? "用户不存在" : "没有头像文件");
				return AppServer.Reply.json(reply.toString());
			}
			account.avatar = picture;
			account.avatarType = "image/jpeg";
			account.ico = avatarUrl(request, account);
		}
		reply.addProperty("status", 0);
		reply.addProperty("message", "上传成功");
		return AppServer.Reply.json(reply.toString());
	}

	/** GET /api/system/user/avatar/<userId>: the stored picture. */
	static AppServer.Reply avatar(AppServer.Request request) {
		List<String> parts = request.segmentsAfter("/api/system/user/avatar/");
		synchronized (ACCOUNTS) {
			Account account = parts.isEmpty() ? null : byUserId(parts.get(0));
			if (account == null || account.avatar == null) {
				return AppServer.Reply.status(404, "no avatar");
			}
			return new AppServer.Reply(200, account.avatarType, account.avatar);
		}
	}

	/**
	 * GET /api/version/<app id>/<client version> -> {versionNum, content}: the notes of the client's
	 * version; when a newer release exists the notes name it too.
	 */
	static AppServer.Reply version(AppServer.Request request) {
		List<String> parts = request.segmentsAfter("/api/version/");
		String clientVersion = parts.size() >= 2 ? parts.get(1) : "";
		JsonObject release = StandInData.get().getAsJsonObject("release");
		String releaseVersion = release.get("version").getAsString();
		String notes = release.get("upgradeMsg").getAsString();
		JsonObject reply = new JsonObject();
		reply.addProperty("versionNum", clientVersion.length() > 0 ? clientVersion : releaseVersion);
		if (clientVersion.equals(releaseVersion) || clientVersion.length() == 0) {
			reply.addProperty("content", notes);
		} else {
			reply.addProperty("content", "当前版本 " + clientVersion + "；最新版本 " + releaseVersion + "：" + notes);
		}
		return AppServer.Reply.json(reply.toString());
	}

	/**
	 * GET <release downloadAddr>: the release package on offer; Content-Disposition carries the bare file
	 * name, which the client saves it under.
	 */
	static AppServer.Reply releasePackage(AppServer.Request request) {
		String version = StandInData.get().getAsJsonObject("release").get("version").getAsString();
		String name = request.path.substring(request.path.lastIndexOf('/') + 1);
		// The reply body is a short text naming the version, not an Android package, even though
		// it is served with the package-archive content type that a real release download carries.
		byte[] body = ("stand-in release package " + version).getBytes(AppServer.UTF8);
		return new AppServer.Reply(200, "application/vnd.android.package-archive", body)
				.header("Content-Disposition", name);
	}

	// ---------------------------------------------------------------- trade login and assets

	/**
	 * {khbzlx, khbz, jymm, ...} -> {RET_CODE, REQ_MSG, RESULTS}: RET_CODE MP1B000000 when the fund
	 * account (khbz) and trade password (jymm) match.
	 */
	static AppServer.Reply tradeLogin(AppServer.Request request) {
		JsonObject body = body(request);
		TradeAccount trade = TRADE_ACCOUNTS.get(str(body, "khbz"));
		JsonObject reply = new JsonObject();
		if (trade == null || !trade.password.equals(str(body, "jymm"))) {
			reply.addProperty("RET_CODE", "MP1B000001");
			reply.addProperty("REQ_MSG", "资金账号或密码不正确");
			reply.add("RESULTS", new JsonArray());
			return AppServer.Reply.json(reply.toString());
		}
		JsonObject row = new JsonObject();
		row.addProperty("khbz", trade.account);
		row.addProperty("khxm", trade.clientName);
		row.addProperty("yybdm", trade.branchNo);
		row.addProperty("sessionid", UUID.randomUUID().toString().replace("-", ""));
		JsonArray rows = new JsonArray();
		rows.add(row);
		reply.addProperty("RET_CODE", TRADE_LOGIN_OK);
		reply.addProperty("REQ_MSG", "登录成功");
		reply.add("RESULTS", rows);
		return AppServer.Reply.json(reply.toString());
	}

	/** {client_id, client_secret, provision_key, grant_type} -> {access_token, refresh_token, ...}. */
	static AppServer.Reply accessToken(AppServer.Request request) {
		JsonObject body = body(request);
		// Only grant_type and a non-empty client_id are checked here. client_secret, provision_key
		// and any user credentials are ignored, so every such request gets a token pair. In an
		// OAuth 2.0 password grant the server checks the resource owner's credentials before it
		// issues a token.
		if (!"password".equals(str(body, "grant_type")) || str(body, "client_id").length() == 0) {
			return AppServer.Reply.status(400, "grant_type password and client_id required");
		}
		return tokenReply(null);
	}

	/** {refresh_token, grant_type:"refresh_token", ...} -> a new token pair; 400 for an unknown one. */
	static AppServer.Reply refreshToken(AppServer.Request request) {
		String refresh = str(body(request), "refresh_token");
		synchronized (TOKENS) {
			if (!REFRESH_TOKENS.containsKey(refresh)) {
				return AppServer.Reply.status(400, "unknown refresh_token");
			}
		}
		return tokenReply(refresh);
	}

	private static AppServer.Reply tokenReply(String oldRefresh) {
		String access = UUID.randomUUID().toString().replace("-", "");
		String refresh = UUID.randomUUID().toString().replace("-", "");
		synchronized (TOKENS) {
			if (oldRefresh != null) {
				TOKENS.remove(REFRESH_TOKENS.remove(oldRefresh));
			}
			TOKENS.put(access, System.currentTimeMillis() + TOKEN_LIFETIME_MS);
			REFRESH_TOKENS.put(refresh, access);
		}
		JsonObject reply = new JsonObject();
		reply.addProperty("access_token", access);
		reply.addProperty("refresh_token", refresh);
		reply.addProperty("token_type", "bearer");
		reply.addProperty("expires_in", TOKEN_LIFETIME_MS / 1000);
		return AppServer.Reply.json(reply.toString());
	}

	/**
	 * Header "Authorization: Bearer <token>", body {func_id:"trade/100200", cust_id, page, rows} ->
	 * {RET_CODE, REQ_MSG, RESULTS:[assets]}: 40103 for an unknown or expired token, the assets of
	 * the fund account cust_id otherwise (stock value at current prices plus cash).
	 */
	static AppServer.Reply resource(AppServer.Request request) {
		String auth = request.header("Authorization");
		String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : "";
		JsonObject reply = new JsonObject();
		synchronized (TOKENS) {
			Long expiry = TOKENS.get(token);
			if (expiry == null || expiry < System.currentTimeMillis()) {
				TOKENS.remove(token);
				reply.addProperty("RET_CODE", RET_TOKEN_EXPIRED);
				reply.addProperty("REQ_MSG", "token已失效");
				return AppServer.Reply.json(reply.toString());
			}
		}
		JsonObject body = body(request);
		if (!"trade/100200".equals(str(body, "func_id"))) {
			reply.addProperty("RET_CODE", 40400);
			reply.addProperty("REQ_MSG", "不支持的功能 " + str(body, "func_id"));
			return AppServer.Reply.json(reply.toString());
		}
		TradeAccount trade = TRADE_ACCOUNTS.get(str(body, "cust_id"));
		if (trade == null) {
			reply.addProperty("RET_CODE", 40001);
			reply.addProperty("REQ_MSG", "未找到资金账号");
			return AppServer.Reply.json(reply.toString());
		}
		double stocks = trade.stockValue();
		double total = Math.round((stocks + trade.cash) * 100) / 100.0;
		JsonObject row = new JsonObject();
		row.addProperty("ptjystkval", stocks);
		row.addProperty("ptjzrmb_zc", total);
		row.addProperty("rmball_zc", total);
		row.addProperty("xyjy_zc", 0);
		row.addProperty("xyjystkval", 0);
		row.addProperty("myky_zc", 0);
		row.addProperty("gbky_zc", 0);
		row.addProperty("kfsjj_sz", 0.0);
		row.addProperty("otc_zc", 0);
		JsonArray rows = new JsonArray();
		rows.add(row);
		reply.addProperty("RET_CODE", RET_OK);
		reply.addProperty("REQ_MSG", "");
		reply.add("RESULTS", rows);
		return AppServer.Reply.json(reply.toString());
	}

	// ---------------------------------------------------------------- cloud favourites

	/**
	 * {userId, clientName, clientVersion, userCategory} -> {errCode, errMsg, portfolio}: the
	 * portfolio last uploaded for the user (phone), or an empty "自选" group.
	 */
	static AppServer.Reply favorDownload(AppServer.Request request) {
		String user = favorUser(request, body(request));
		JsonObject reply = err(0, "");
		synchronized (PORTFOLIOS) {
			reply.add("portfolio", portfolio(user).deepCopy());
		}
		return AppServer.Reply.json(reply.toString());
	}

	/** The request's portfolio replaces the user's, with its version counted on. */
	static AppServer.Reply favorUpload(AppServer.Request request) {
		JsonObject body = body(request);
		String user = favorUser(request, body);
		if (user.length() == 0) {
			return AppServer.Reply.json(err(-1, "未登录").toString());
		}
		JsonElement uploaded = body.get("portfolio");
		if (uploaded == null || !uploaded.isJsonObject()) {
			return AppServer.Reply.json(err(-1, "缺少自选股数据").toString());
		}
		synchronized (PORTFOLIOS) {
			JsonObject portfolio = uploaded.getAsJsonObject().deepCopy();
			portfolio.addProperty("version", portfolio(user).get("version").getAsInt() + 1);
			PORTFOLIOS.put(user, portfolio);
		}
		return AppServer.Reply.json(err(0, "").toString());
	}

	/**
	 * {favors:"market:code[,market:code]", group} -> {errCode, errMsg}: adds the stocks to (or
	 * removes them from) the group of the logged-in user's portfolio. Unknown stocks are refused.
	 */
	static AppServer.Reply favorChange(AppServer.Request request, boolean add) {
		JsonObject body = body(request);
		String user = favorUser(request, body);
		if (user.length() == 0) {
			return AppServer.Reply.json(err(-1, "未登录").toString());
		}
		String groupName = str(body, "group").length() > 0 ? str(body, "group") : StandInData.string("defaultGroup");
		synchronized (PORTFOLIOS) {
			JsonObject portfolio = portfolio(user).deepCopy();
			JsonObject group = null;
			for (JsonElement g : portfolio.getAsJsonArray("groupList")) {
				if (groupName.equals(g.getAsJsonObject().get("groupName").getAsString())) {
					group = g.getAsJsonObject();
				}
			}
			if (group == null) {
				group = newGroup(groupName);
				portfolio.getAsJsonArray("groupList").add(group);
			}
			JsonArray list = group.getAsJsonArray("stockList");
			for (String favor : str(body, "favors").split(",")) {
				String[] mc = favor.trim().split(":");
				if (mc.length != 2) {
					return AppServer.Reply.json(err(-1, "自选股格式错误：" + favor).toString());
				}
				int index = -1;
				for (int i = 0; i < list.size(); i++) {
					JsonObject s = list.get(i).getAsJsonObject();
					if (mc[0].equals(s.get("marketCode").getAsString()) && mc[1].equals(s.get("stockCode").getAsString())) {
						index = i;
					}
				}
				if (add) {
					int market;
					try {
						market = Integer.parseInt(mc[0]);
					} catch (NumberFormatException e) {
						market = -1;
					}
					if (StandInData.stock(mc[1], market) == null) {
						return AppServer.Reply.json(err(-1, "没有这只股票：" + mc[1]).toString());
					}
					if (index < 0) {
						JsonObject s = new JsonObject();
						s.addProperty("marketCode", mc[0]);
						s.addProperty("stockCode", mc[1]);
						s.addProperty("stockNote", "");
						list.add(s);
					}
				} else if (index >= 0) {
					list.remove(index);
				}
			}
			portfolio.addProperty("version", portfolio.get("version").getAsInt() + 1);
			PORTFOLIOS.put(user, portfolio);
		}
		return AppServer.Reply.json(err(0, "").toString());
	}

	/** The user of a favourites request: userId of the body (the phone), else the login cookie. */
	private static String favorUser(AppServer.Request request, JsonObject body) {
		String user = str(body, "userId");
		if (user.length() > 0) {
			return user;
		}
		synchronized (ACCOUNTS) {
			Account account = byUserId(cookie(request, "user_id"));
			return account == null ? "" : account.phone;
		}
	}

	private static JsonObject portfolio(String user) {
		JsonObject portfolio = PORTFOLIOS.get(user);
		if (portfolio == null) {
			portfolio = new JsonObject();
			portfolio.addProperty("version", 0);
			JsonArray groups = new JsonArray();
			groups.add(newGroup(StandInData.string("defaultGroup")));
			portfolio.add("groupList", groups);
		}
		return portfolio;
	}

	private static JsonObject newGroup(String name) {
		JsonObject group = new JsonObject();
		group.addProperty("groupName", name);
		group.addProperty("shortName", name);
		group.add("stockList", new JsonArray());
		return group;
	}

	// ---------------------------------------------------------------- helpers

	/** The account of the phone; created (not registered) when create is set. */
	private static Account account(String phone, boolean create) {
		Account account = ACCOUNTS.get(phone);
		if (account == null && create) {
			account = new Account(phone, nextUserId++);
			ACCOUNTS.put(phone, account);
		}
		return account;
	}

	private static Account byUserId(String userId) {
		for (Account a : ACCOUNTS.values()) {
			if (String.valueOf(a.userId).equals(userId)) {
				return a;
			}
		}
		return null;
	}

	/** Keeps a picture given as a data URL (data:<type>;base64,<data>); false when it is none. */
	private static boolean storeAvatar(Account account, String ico) {
		int comma = ico.indexOf(',');
		if (!ico.startsWith("data:") || comma < 0 || !ico.substring(0, comma).endsWith(";base64")) {
			return false;
		}
		try {
			account.avatar = java.util.Base64.getMimeDecoder().decode(ico.substring(comma + 1));
		} catch (IllegalArgumentException e) {
			return false;
		}
		String type = ico.substring(5, comma - ";base64".length());
		account.avatarType = type.length() == 0 ? "image/png" : type;
		return true;
	}

	private static String avatarUrl(AppServer.Request request, Account account) {
		return "http://" + request.localAddress + ":" + request.localPort + "/api/system/user/avatar/" + account.userId;
	}

	/** Form fields and files of a multipart/form-data body by field name. */
	private static Map<String, byte[]> multipart(AppServer.Request request) {
		Map<String, byte[]> parts = new LinkedHashMap<String, byte[]>();
		String type = request.header("Content-Type");
		int b = type == null ? -1 : type.indexOf("boundary=");
		if (b < 0) {
			return parts;
		}
		byte[] boundary = ("--" + type.substring(b + 9).replace("\"", "").trim()).getBytes(AppServer.UTF8);
		byte[] data = request.body;
		int pos = indexOf(data, boundary, 0);
		while (pos >= 0) {
			int start = pos + boundary.length + 2;
			int next = indexOf(data, boundary, start);
			if (next < 0 || start >= data.length) {
				break;
			}
			int headerEnd = indexOf(data, "\r\n\r\n".getBytes(AppServer.UTF8), start);
			if (headerEnd > 0 && headerEnd < next) {
				String headers = new String(data, start, headerEnd - start, AppServer.UTF8);
				int n = headers.indexOf("name=\"");
				if (n >= 0) {
					String name = headers.substring(n + 6, headers.indexOf('"', n + 6));
					int contentStart = headerEnd + 4;
					int contentEnd = next - 2; // the CRLF before the boundary
					byte[] content = new byte[Math.max(0, contentEnd - contentStart)];
					System.arraycopy(data, contentStart, content, 0, content.length);
					parts.put(name, content);
				}
			}
			pos = next;
		}
		return parts;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer: for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	private static String cookie(AppServer.Request request, String name) {
		String header = request.header("Cookie");
		if (header == null) {
			return "";
		}
		for (String c : header.split(";")) {
			int eq = c.indexOf('=');
			if (eq > 0 && c.substring(0, eq).trim().equals(name)) {
				return c.substring(eq + 1).trim();
			}
		}
		return "";
	}

	static JsonObject body(AppServer.Request request) {
		try {
			JsonElement e = JsonParser.parseString(request.bodyString());
			return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
		} catch (RuntimeException e) {
			return new JsonObject();
		}
	}

	static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	static JsonObject err(int code, String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("errCode", code);
		o.addProperty("errMsg", msg);
		return o;
	}

	private static boolean isPhone(String s) {
		return s != null && s.matches("\\d{11}");
	}

	private static String part(String[] parts, int i) {
		return i < parts.length ? parts[i] : "";
	}
}

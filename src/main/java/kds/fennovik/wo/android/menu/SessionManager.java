/*
 * Keeps a single lazily created instance holding a login flag and a feedback list. logout only
 * clears the login flag, and the static account and password strings start empty.
 */
package kds.fennovik.wo.android.menu;

import com.fennovik.common.android.phone.ISubTabView;

import java.util.List;

import kds.fennovik.wo.android.adapter.FeedbackItem;

public class SessionManager {

	private static SessionManager manager;

	private boolean isLogin;
	private static String _tradeAccount = "";
	private static String _tradePwd = "";

	List<FeedbackItem> list;

	/**
	 * Creates the instance on the first call and returns that same object afterwards.
	 */
	public static SessionManager getInstance() {
		if (manager == null) {
			manager = new SessionManager();
		}
		return manager;
	}

	public void setLogin(boolean islogin) {
		this.isLogin = islogin;
	}

	private ISubTabView currentSubTabView;

	public void logout() {
		setLogin(false);
	}
}

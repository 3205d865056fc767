package kds.szkingdom.commons.android.tougu;

/**
 * The calls the advisor (TouGu) H5 pages make into the app, through the page's JavaScript
 * interface.
 */
public interface TouguInterface {

	/** The portfolio's total income rate, for the header. */
	void setTGTotalIncomeRate(String totalIncomeRate);

	/** Opens registration. */
	void ShowRegisterView(String regRed);

	/** The page hands over the user's data. */
	void getUserInforTG(String userID, String userBody);

	/** Shows the app's own keyboard for an input field of the page. */
	void showKeyBoardTG(String displayID, String inputText);

	/** Opens the trade login. */
	void gotoTradeLoginViewTG(String userID);

	/** Opens the order entry for a stock. */
	void gotoTradePlaceAnOrderTG(String userID, String stockID, String stockType);

	/** Opens the trade positions. */
	void gotoTradePositionViewTG(String userID);

	/** Opens self-service account opening. */
	void selfserviceAccount(String type);

	/** The user's level changed. */
	void useridLevelUp(String userID, String level, String cookie);

	void showToast(String userID, String title);

	void showShareTG(String title, String contents, String imglink, String url);

	/** The page asks whether the user is logged in. */
	void getLoginStateTG(String userID);

	void closeCurrentWindow();

	/** Opens a stock's detail page. */
	void gotoStockDetailTG(String userID, String stockID, String stockType);

	/** The advisor chat timed out. */
	void youwenTalkingTimeOut(String userID);

	/** Lets the user pick a picture. */
	void pickImage(String userID);
}

package kds.szkingdom.android.phone.util;

/**
 * One price warning message of the warning centre.
 */
public class WarningInfoItem {
	public String id;
	public String tv_date;
	public String tv_stockName;
	public String tv_stockCode;
	public int tv_marketId;
	public String tv_warning_message;
	public boolean isRead;
}

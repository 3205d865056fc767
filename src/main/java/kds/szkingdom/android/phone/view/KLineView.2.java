package kds.szkingdom.android.phone.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.fennovik.android.phone.view.KLineTheme;
import com.fennovik.android.phone.view.Theme;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.protocol.hq.HQKXProtocol;
import com.fennovik.common.protocol.util.KFloat;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.android.phone.util.KCustomlineUtils;
import kds.szkingdom.commons.android.theme.SkinManager;

public class KLineView extends View{

    /**
     * A1 and A2 are static and read from the skin once, when the class loads. Later skin changes
     * reach them only if they are reassigned.
     */
    public static int A1 = SkinManager.getColor("HqZColor", KLineTheme.A1);  //股票上涨
    public static int A2 = SkinManager.getColor("HqDColor", KLineTheme.A2); //股票下跌

    private int KLINE_STOCKINFO_TEXT_HEIGHT = Res.getDimen(R.dimen.hq_stockdatainfo_text_height);

    private HQKXProtocol kxProtocol;
    private short stockType;
    private Handler mInfoHandler;
    
    boolean isStockIndex = false;
    boolean isPersonalStock = false;
    boolean isFutures = false;

    boolean isHGTStocks = false; // 沪港通
    boolean isSGTStocks = false; // 深港通
    boolean isB2HStocks = false; // A+H
    
    boolean isHKStocks = false;
    boolean isHKIndex = false;
    boolean isGovernmentLoan = false;
    boolean isNewSanBan = false;
    boolean isFUND = false;
    boolean isFXJS = false;
    boolean isTSZL = false;
    
    boolean isOPTION = false;
    
    private int mOrientation = 0;
    private int mFenShiBackgroundColor = Color.WHITE;
    private int mFangKuangColor = Res.getColor(R.color.fenshi_frame_line_color);
    private int mTextColor = Color.BLACK;
    boolean isCrossLineVisibility = true; // 光标隐藏数据
    
    //移动平均线 颜色
    public  int MA5Color = Color.WHITE;
    public  int MA10Color = Color.WHITE;
    public  int MA30Color = Color.WHITE;
    public  int MA40Color = Color.WHITE;
    public  int MA60Color = Color.WHITE;
    
    // 显示默认的 k线根数
    private int defaultKlineCount = 65;
    // 开始显示位置
    private int startIndex = 0;
    // 显示结束位置
    private int mEndIndex = 0;
    // 上次所有数据
    private int[] old_nDate_s = null;
    // 数据总根数
    private int wCount = 0;
    
    private short currentKltype;
    private short preKltype;

    private boolean m_needPaintCursor = false;
    
	/**
	 * Maps stockType to the market flags. Each handled case sets every flag. Most types set
	 * exactly one, but 15 sets both isHGTStocks and isSGTStocks, and 5 and 6 both set
	 * isGovernmentLoan. Type 2 sets isHGTStocks and type 13 sets isHKStocks. Any other value, such
	 * as 12, leaves the flags from the previous call unchanged.
	 */
	private void resetStockTypeFlags() {
		switch (stockType) {
	    case 0:
	        this.isPersonalStock = true;
	        this.isStockIndex = false;
	        this.isGovernmentLoan = false;
	        this.isFutures = false;
			this.isHKStocks = false;
			this.isHKIndex = false;
			this.isNewSanBan = false;
			this.isFUND=false;
			this.isFXJS=false;
			this.isTSZL=false;
			this.isOPTION=false;
			this.isHGTStocks=false;
			this.isSGTStocks=false;
			this.isB2HStocks=false;
	        break;
	    case 1:
	        this.isStockIndex = true;
	        this.isPersonalStock = false;
	        this.isGovernmentLoan = false;
	        this.isFutures = false;
			this.isHKStocks = false;
			this.isHKIndex = false;
			this.isNewSanBan = false;
			this.isFUND=false;
			this.isFXJS=false;
			this.isTSZL=false;
			this.isOPTION=false;
			this.isHGTStocks=false;
			this.isSGTStocks=false;
			this.isB2HStocks=false;
	        break;
	    case 2:
	    	this.isHKStocks = false;
	    	this.isStockIndex = false;
	    	this.isGovernmentLoan = false;
	    	this.isFutures = false;
			this.isPersonalStock = false;
			this.isHKIndex = false;
			this.isNewSanBan = false;
			this.isFUND=false;
			this.isFXJS=false;
			this.isTSZL=false;
			this.isOPTION=false;
			this.isHGTStocks=true;
			this.isSGTStocks=false;
			this.isB2HStocks=false;
	    	break;
	    	case 3:
	    		this.isStockIndex = false;
		        this.isPersonalStock = false;
		        this.isGovernmentLoan = false;
		        this.isFutures = false;
				this.isHKStocks = false;
				this.isHKIndex = true;
				this.isNewSanBan = false;
				this.isFUND=false;
				this.isFXJS=false;
				this.isTSZL=false;
				this.isOPTION=false;
				this.isHGTStocks=false;
				this.isSGTStocks=false;
				this.isB2HStocks=false;;
		        break;
	    case 4://期货
	        this.isFutures = true;
	        this.isStockIndex = false;
	        this.isPersonalStock = false;
	        this.isGovernmentLoan = false;
			this.isHKStocks = false;
			this.isHKIndex = false;
			this.isNewSanBan = false;
			this.isFUND=false;
			this.isFXJS=false;
			this.isTSZL=false;
			this.isOPTION=false;
			this.isHGTStocks=false;
			this.isSGTStocks=false;
			this.isB2HStocks=false;
	    	break;
		case 5:
			this.isGovernmentLoan = true;
			this.isFutures = false;
	        this.isStockIndex = false;
	        this.isPersonalStock = false;
			this.isHKStocks = false;
			this.isHKIndex = false;
			this.isNewSanBan = false;
			this.isFUND=false;
			this.isFXJS=false;
			this.isTSZL=false;
			this.isOPTION=false;
			this.isHGTStocks=false;
			this.isSGTStocks=false;
			this.isB2HStocks=false;
	        break;
		case 6:
			this.isGovernmentLoan = true;
			this.isFutures = false;
	        this.isStockIndex = false;
	        this.isPersonalStock = false;
			this.isHKStocks = false;
			this.isHKIndex = false;
			this.isNewSanBan = false;
			this.isFUND=false;
			this.isFXJS=false;
			this.isTSZL=false;
			this.isOPTION=false;
			this.isHGTStocks=false;
			this.isSGTStocks=false;
			this.isB2HStocks=false;
	        break;
		case 7:
			this.isPersonalStock = false;
			this.isStockIndex = false;
	        this.isGovernmentLoan = false;
	        this.isFutures = false;
			this.isHKStocks = false;
			this.isHKIndex = false;
			this.isNewSanBan = true;
			this.isFUND=false;
			this.isFXJS=false;
			this.isTSZL=false;
			this.isOPTION=false;
			this.isHGTStocks=false;
			this.isSGTStocks=false;
			this.isB2HStocks=false;
			break;
		case 8:
			this.isPersonalStock = false;
			this.isStockIndex = false;
	        this.isGovernmentLoan = false;
	        this.isFutures = false;
			this.isHKStocks = false;
			this.isHKIndex = false;
			this.isNewSanBan = false;
			this.isFUND=false;
			this.isFXJS=false;
			this.isTSZL=false;
			this.isOPTION=true;
			this.isHGTStocks=false;
			this.isSGTStocks=false;
			this.isB2HStocks=false;
			break;
		case 9:
			this.isPersonalStock = false;
	        this.isStockIndex = false;
	        this.isGovernmentLoan = false;
	        this.isFutures = false;
			this.isHKStocks = false;
			this.isHKIndex = false;
			this.isNewSanBan = false;
			this.isFUND=true;
			this.isFXJS=false;
			this.isTSZL=false;
			this.isOPTION=false;
			this.isHGTStocks=false;
			this.isSGTStocks=false;
			this.isB2HStocks=false;
			break;
		case 10:
			this.isPersonalStock = false;
	        this.isStockIndex = false;
	        this.isGovernmentLoan = false;
	        this.isFutures = false;
			this.isHKStocks = false;
			this.isHKIndex = false;
			this.isNewSanBan = false;
			this.isFUND=false;
			this.isFXJS=true;
			this.isTSZL=false;
			this.isOPTION=false;
			this.isHGTStocks=false;
			this.isSGTStocks=false;
			this.isB2HStocks=false;
			break;
		case 11:
			this.isPersonalStock = false;
	        this.isStockIndex = false;
	        this.isGovernmentLoan = false;
	        this.isFutures = false;
			this.isHKStocks = false;
			this.isHKIndex = false;
			this.isNewSanBan = false;
			this.isFUND=false;
			this.isFXJS=false;
			this.isTSZL=true;
			this.isOPTION=false;
			this.isHGTStocks=false;
			this.isSGTStocks=false;
			this.isB2HStocks=false;
			break;
		case 13:
			this.isHKStocks = true;
			this.isStockIndex = false;
			this.isGovernmentLoan =false;
			this.isFutures = false; 
			this.isPersonalStock  = false;
			this.isHKIndex = false;
			this.isNewSanBan = false;
			this.isFUND=false;
			this.isFXJS=false;
			this.isTSZL=false;
			this.isOPTION=false;
			this.isHGTStocks=false;
			this.isSGTStocks=false;
			this.isB2HStocks=false;
			break;
		case 14:
			this.isPersonalStock  = false;
			this.isStockIndex = false;
			this.isGovernmentLoan =false;
			this.isFutures = false; 
			this.isHKStocks = false;
			this.isHKIndex = false;
			this.isNewSanBan = false;
			this.isFUND=false;
			this.isFXJS=false;
			this.isTSZL=false;
			this.isOPTION=false;
			this.isHGTStocks=false;
			this.isSGTStocks=false;
			this.isB2HStocks=true;
			break;
		case 15:
			this.isPersonalStock  = false;
			this.isStockIndex = false;
			this.isGovernmentLoan =false;
			this.isFutures = false; 
			this.isHKStocks = false;
			this.isHKIndex = false;
			this.isNewSanBan = false;
			this.isFUND=false;
			this.isFXJS=false;
			this.isTSZL=false;
			this.isOPTION=false;
			this.isHGTStocks=true;
			this.isSGTStocks=true;
			this.isB2HStocks=false;
			break;
		default:
			break;
	}
	}
    
    /**
     * Passes a null attribute set to the three-argument constructor.
     */
    public KLineView(Context context, int defStyle) {
        this(context, null, defStyle);
    }
    
    private void initTheme(){
		setBackgroundColor(SkinManager.getColor("textPaintColor"));
		setFangkuangColor(SkinManager.getColor("actionBarBackgoundColor"));
		setTextColor(SkinManager.getColor("geguDetail_topDataText_defaultColor"));
    }
    
    public void setOrientation(int orientation) {
        this.mOrientation = orientation;
        // Orientation 1 drops the stock-info text band to zero height.
        if (this.mOrientation == 1) {
            KLINE_STOCKINFO_TEXT_HEIGHT = 0;
        }
    }
    
    public synchronized void updateData(HQKXProtocol kxProtocol, short stockType, boolean isOffset) {
        this.kxProtocol = kxProtocol;
        this.stockType = stockType;
        // The flags are rebuilt from the new stockType before the data refresh and the redraw.
        resetStockTypeFlags();
        refreshKlineData();
        // The end index snaps back to the last bar when it is unset (0 or less), points past the
        // new data, or the K-line type changed since the previous update. Otherwise the user's
        // scrolled position is kept across refreshes.
        if (mEndIndex <= 0 || mEndIndex >= wCount || preKltype != currentKltype) {
            mEndIndex = wCount - 1;// wCount 数据总共的根数. 显示的是0 - (length-1) 根线的数据. 
        }
        updateStartIndex(isOffset);
        // This is recorded only after the comparison above, so a type change resets the end index
        // exactly once.
        preKltype = this.currentKltype;
        invalidate();
    }
    
    /**
     * With more than defaultKlineCount bars, the window ends at mEndIndex and starts
     * defaultKlineCount bars earlier, clamped at 0. For example, wCount 200 and mEndIndex 199 give
     * startIndex 134. With fewer bars, everything is shown from index 0.
     */
    private void updateStartIndex(boolean isOffset) {
        if (!isOffset) {
            if (wCount > defaultKlineCount) {
                startIndex = mEndIndex - defaultKlineCount; // 默认初始化显示最后 defaultKlineCount 根线.
                if (startIndex < 0) {
                    startIndex = 0;
                }
            } else {
                startIndex = 0;
            }
        } else { // 加载历史数据
            if (old_nDate_s != null) {
                // The number of bars added since old_nDate_s was recorded becomes the start, and
                // the end moves by the same count. This keeps the same bar last when history
                // arrives ahead of it. For example, 100 old bars and wCount 150 give startIndex
                // 50, and mEndIndex moves from 99 to 149.
                startIndex = wCount - old_nDate_s.length;
                mEndIndex = startIndex + mEndIndex;
                if (startIndex < 0) {
                    startIndex = 0;
                }
            } else {
                startIndex = 0;
            }
        }
    }
    
    /**
     * Only stores the colour for this view's own drawing. It does not call
     * View.setBackgroundColor, so the view's background drawable is untouched.
     */
    @Override
    public void setBackgroundColor(int color) {
        this.mFenShiBackgroundColor = color;
    }    
    public void setFangkuangColor(int color){
    	this.mFangKuangColor = color;
    }
    
    public void setTextColor(int textColor) {
        this.mTextColor = 0xFFA0A0A0;
        KCustomlineUtils.setTextColor(mTextColor);
    }

    public void setInfoHandler(Handler handler) {
        this.mInfoHandler = handler;
    }

    private void sendCursorInfo(Rect rectF, int index,
            int[] nDate_s, int[] nTime_s, 
            int[] openPrices, int[] highPrices, int[] lowPrices, int[] closePrices, 
            int[] volumes, int[] amounts, int[] changeRates, 
            boolean isHis, KFloat oValueF, int[] lastPrices, short stockType) {
        if (m_needPaintCursor && mInfoHandler != null) { // 光标显示时发送当前K线信息
            KLineInfo kineInfo = new KLineInfo();
            // Only nTime_s is bounds-checked. The date and price arrays are indexed with the same
            // index, so they must be at least as long as nTime_s. If nTime_s is null or too short,
            // an empty KLineInfo is still sent.
            if (nTime_s != null && nTime_s.length > index) {
                // One KFloat is reused for every field. Each value is turned into a String before
                // the next init, so earlier fields are not overwritten.
                KFloat oTempF = new KFloat();
                kineInfo.date = KCustomlineUtils.formatDate(nDate_s[index], nTime_s[index], currentKltype);
                kineInfo.dateColor = Color.WHITE;
                // fHigh最高价
                kineInfo.zuigaoJg = String.valueOf(oTempF.init(highPrices[index]));
                // Each price is coloured against lastPrices at the same index: higher uses A1,
                // equal uses Theme.hqDPZColors[1], lower uses A2.
                if (highPrices[index] > lastPrices[index]) {
                    kineInfo.zuigaoJgColor = A1;
                } else if (highPrices[index] == lastPrices[index]) {
                    kineInfo.zuigaoJgColor = Theme.hqDPZColors[1];
                } else {
                    kineInfo.zuigaoJgColor = A2;
                }
                // fLow
                kineInfo.zuidiJg = String.valueOf(oTempF.init(lowPrices[index]));
                if (lowPrices[index] > lastPrices[index]) {
                    kineInfo.zuidiJgColor = A1;
                } else if (lowPrices[index] == lastPrices[index]) {
                    kineInfo.zuidiJgColor = Theme.hqDPZColors[1];
                } else {
                    kineInfo.zuidiJgColor = A2;
                }

                // 收盘价
                kineInfo.shoupanJg = String.valueOf(oTempF.init(closePrices[index]));
                // 涨跌幅
                kineInfo.zhangDiefu = oTempF.init(changeRates[index]) + "%";
                // 成交量
                kineInfo.chengJiaoLiang = String.valueOf(oTempF.init(volumes[index]));
                kineInfo.chengJiaoLiangColor = mTextColor;
                
                if (closePrices[index] < lastPrices[index]) {
                    kineInfo.shoupanJgColor = A2;
                    kineInfo.zhangDiefuColor = A2;
                } else if (closePrices[index] > lastPrices[index]) {
                    kineInfo.shoupanJgColor = A1;
                    kineInfo.zhangDiefuColor = A1;
                } else if (closePrices[index] == lastPrices[index]) {
                    kineInfo.shoupanJgColor = Theme.hqDPZColors[1];
                    kineInfo.zhangDiefuColor = Theme.hqDPZColors[1];
                }
                // fOpen 开盘
                kineInfo.kaipanJg = String.valueOf(oTempF.init(openPrices[index]));
                if (openPrices[index] < lastPrices[index]) {
                    kineInfo.kaipanJgColor = A2;
                } else if (openPrices[index] == lastPrices[index]) {
                    kineInfo.kaipanJgColor = Theme.hqDPZColors[1];
                } else {
                    kineInfo.kaipanJgColor = A1;
                }
            }
            // what 0 carries the bar details under the key "kLineInfo".
            Message message = Message.obtain();
            message.what = 0;
            Bundle bundle = new Bundle();
            bundle.putParcelable("kLineInfo", kineInfo);
            message.setData(bundle);
            mInfoHandler.sendMessage(message);
            // Arms the single hide message for the next time the cursor goes away.
            isCrossLineVisibility = true;
        } else if (mInfoHandler != null) {
            // 光标消失后只发送一次隐藏信息
            if (isCrossLineVisibility) {
                // what 1 carries no data. isCrossLineVisibility limits it to one message per hide,
                // not one per call.
                Message message = Message.obtain();
                message.what = 1;
                mInfoHandler.sendMessage(message);
                isCrossLineVisibility = false;
            }
        }
    }
    
    public void setMA5Color(int ma5Color) {
    	this.MA5Color = ma5Color;
    }
    public void setMA10Color(int ma10Color) {
    	this.MA10Color = ma10Color;
    }
    public void setMA30Color(int ma30Color) {
    	this.MA30Color = ma30Color;
    }
    public void setMA40Color(int ma40Color) {
    	this.MA40Color = ma40Color;
    }
    public void setMA60Color(int ma60Color) {
    	this.MA60Color = ma60Color;
    }
}

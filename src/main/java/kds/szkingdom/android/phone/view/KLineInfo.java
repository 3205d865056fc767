/*
 * Carries the values under the K-line crosshair for one day as display strings, each paired with
 * an int color. Parcel support writes each string followed by its color in a fixed order: date,
 * high, open, low, close, change and volume. The private constructor reads back in the same order,
 * so adding a field means changing both. CREATOR is what Android uses to rebuild instances.
 */
package kds.szkingdom.android.phone.view;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * K线十字位置落点的单日数据<br>
 * 包括:日期,最高价格,开盘价格,最低价格,收盘价格,当前涨跌幅,成交量;及各项对应的颜色值
 * 
 */
public class KLineInfo implements Parcelable {

	/**
	 * 日期
	 */
	public String date;
	/**
	 * 最高价
	 */
	public String zuigaoJg;
	/**
	 * 开盘价
	 */
	public String kaipanJg;
	/**
	 * 最低价
	 */
	public String zuidiJg;
	/**
	 * 收盘价
	 */
	public String shoupanJg;

	/**
	 * 当前涨跌幅
	 */
	public String zhangDiefu;
	/**
	 * 成交量
	 */
	public String chengJiaoLiang;

	/* 日期and数据的颜色 */
	public int dateColor;
	/**
	 * Each color belongs to the value field of the same stem and is parcelled right after that
	 * string.
	 */
	public int zuigaoJgColor;
	public int kaipanJgColor;
	public int zuidiJgColor;
	public int shoupanJgColor;
	public int zhangDiefuColor;
	public int chengJiaoLiangColor;

	/**
	 * The read order must mirror writeToParcel exactly, or values land in the wrong fields.
	 */
	private KLineInfo(Parcel in) {
		this.date = in.readString();
		this.dateColor = in.readInt();
		this.zuigaoJg = in.readString();
		this.zuigaoJgColor = in.readInt();
		this.kaipanJg = in.readString();
		this.kaipanJgColor = in.readInt();
		this.zuidiJg = in.readString();
		this.zuidiJgColor = in.readInt();
		this.shoupanJg = in.readString();
		this.shoupanJgColor = in.readInt();
		this.zhangDiefu = in.readString();
		this.zhangDiefuColor = in.readInt();
		this.chengJiaoLiang = in.readString();
		this.chengJiaoLiangColor = in.readInt();
	}

	public KLineInfo() {
		super();
	}

	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(date);
		dest.writeInt(dateColor);
		dest.writeString(zuigaoJg);
		dest.writeInt(zuigaoJgColor);
		dest.writeString(kaipanJg);
		dest.writeInt(kaipanJgColor);
		dest.writeString(zuidiJg);
		dest.writeInt(zuidiJgColor);
		dest.writeString(shoupanJg);
		dest.writeInt(shoupanJgColor);
		dest.writeString(zhangDiefu);
		dest.writeInt(zhangDiefuColor);
		dest.writeString(chengJiaoLiang);
		dest.writeInt(chengJiaoLiangColor);
	}

	public static final Parcelable.Creator<KLineInfo> CREATOR = new Parcelable.Creator<KLineInfo>() {

		@Override
		public KLineInfo createFromParcel(Parcel source) {
			return new KLineInfo(source);
		}

		@Override
		public KLineInfo[] newArray(int size) {
			// Only allocates; the slots start as null.
			return new KLineInfo[size];
		}
	};
}

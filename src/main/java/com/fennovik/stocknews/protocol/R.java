package com.fennovik.stocknews.protocol;

public final class R {
	
	public static final class string {
		public static final int err_net_conn=0x7f0b0034;

		public static final int err_net_parse=0x7f0b0035;

		public static final int err_net_server=0x7f0b0036;

		public static final int err_net_servererror=0x7f0b0037;

		public static final int err_net_timeout=0x7f0b0038;

		public static final int err_net_unknown=0x7f0b0039;
	}

	public static final class integer {

		public static final int optional_n5Min=0x7f0e0047;

		public static final int optional_nBjg1=0x7f0e0048;

		public static final int optional_nBsl1=0x7f0e0049;

		public static final int optional_nCjje=0x7f0e004a;

		public static final int optional_nCjss=0x7f0e004b;

		public static final int optional_nHsl=0x7f0e004c;

		public static final int optional_nJrkp=0x7f0e004d;

		public static final int optional_nLTP=0x7f0e004e;

		public static final int optional_nLb=0x7f0e004f;

		public static final int optional_nLimDown=0x7f0e0050;

		public static final int optional_nLimUp=0x7f0e0051;

		public static final int optional_nSjg1=0x7f0e0052;

		public static final int optional_nSsl1=0x7f0e0053;

		public static final int optional_nSyl=0x7f0e0054;

		public static final int optional_nZSZ=0x7f0e0055;

		public static final int optional_nZd=0x7f0e0056;

		public static final int optional_nZdcj=0x7f0e0057;

		public static final int optional_nZf=0x7f0e0058;

		public static final int optional_nZgcj=0x7f0e0059;

		public static final int optional_nZrsp=0x7f0e005a;

		public static final int optional_option_flag=0x7f0e005b;

		public static final int optional_tradeClassify=0x7f0e005d;

		public static final int optional_wCYDZS=0x7f0e005e;

		public static final int optional_wDjs=0x7f0e005f;

		public static final int optional_wPjs=0x7f0e0060;

		public static final int optional_wStockStatus=0x7f0e0061;

		public static final int optional_wZjs=0x7f0e0062;

		public static final int optional_ContractMultiplierUnit=0x7f0e0039;

		public static final int optional_ExercisePrice=0x7f0e003a;

		public static final int optional_SurplusDays=0x7f0e003b;

		public static final int optional_TotalLongPosition=0x7f0e003c;

		public static final int optional_blockID=0x7f0e003e;

		public static final int optional_blockName=0x7f0e003f;

		public static final int optional_blockZDF=0x7f0e0040;

		public static final int optional_cangCha=0x7f0e0041;

		public static final int optional_extend_details=0x7f0e0043;

		public static final int optional_funds_available_date=0x7f0e0044;

		public static final int optional_gz_type_group=0x7f0e0045;

		public static final int optional_hgt_cv_data=0x7f0e0046;
	}

	public static final class array {

		public static final int hq_fszh_protocol_bitmap=0x7f0f0042;

		public static final int hq_hangqing_list_protocol_bitmap=0x7f0f0044;

		public static final int hq_hsdp_protocol_bitmap=0x7f0f0045;

		public static final int hq_hushen_more_list_protocol_bitmap=0x7f0f0046;

		public static final int hq_stocklist_other_protocol_bitmap=0x7f0f0052;

		public static final int hq_stocklist_protocol_bitmap=0x7f0f0053;

		public static final int hq_stocklist_zdf_protocol_bitmap=0x7f0f0054;

		public static final int hq_tougug_data_protocol_bitmap=0x7f0f0055;
	}
}

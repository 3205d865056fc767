package com.jalvirex.ifaas.open;

public final class R {
	
	public static final class xml {
        public static final int configuration = 0x7f070001;
    }
	
	public static final class layout {
        public static final int fxc_kh_activity_apply_offline_video = 0x7f04006f;
        public static final int fxc_kh_activity_apply_video = 0x7f040070;
        public static final int fxc_kh_activity_main = 0x7f040071;
        public static final int fxc_kh_control_photo_view = 0x7f040072;
        public static final int fxc_kh_face_photograph = 0x7f040073;
        public static final int fxc_kh_photograph = 0x7f040074;
        public static final int fxc_kh_uploadcard = 0x7f040075;
        public static final int fxc_kh_video_chat = 0x7f040076;
    }
	
	public static final class id {
        public static final int assist = 0x7f10019d;
        public static final int btn_apply_video = 0x7f100198;
        public static final int btn_get_photo = 0x7f10019f;
        public static final int btn_leave = 0x7f1001b9;
        public static final int btn_photo_cancel = 0x7f1001a1;
        public static final int btn_photo_ok = 0x7f1001a0;
        public static final int fragment_container = 0x7f100199;
        public static final int fxc_kh_btn_delete = 0x7f10018c;
        public static final int fxc_kh_btn_play = 0x7f100188;
        public static final int fxc_kh_btn_upload = 0x7f10018f;
        public static final int fxc_kh_btn_video = 0x7f10018d;
        public static final int fxc_kh_btn_video_cancel = 0x7f10018e;
        public static final int fxc_kh_linear_stop = 0x7f10018b;
        public static final int fxc_kh_notice_text = 0x7f100189;
        public static final int fxc_kh_offline_surfaceview = 0x7f100186;
        public static final int fxc_kh_ok_layout = 0x7f100187;
        public static final int fxc_kh_progress_bar = 0x7f10018a;
        public static final int fxc_kh_tv_record_time = 0x7f100185;
        public static final int image_delete = 0x7f1001aa;
        public static final int image_line1 = 0x7f1001ab;
        public static final int image_line2 = 0x7f1001ad;
        public static final int image_photo = 0x7f1001ac;
        public static final int image_ys = 0x7f1001a8;
        public static final int image_yx = 0x7f1001a9;
        public static final int image_zs = 0x7f1001a6;
        public static final int image_zx = 0x7f1001a7;
        public static final int img = 0x7f1001a3;
        public static final int img_video_photo = 0x7f100191;
        public static final int lay_video_notice = 0x7f1001b1;
        public static final int linear = 0x7f10009f;
        public static final int ll_queue_hint = 0x7f100194;
        public static final int photo_view = 0x7f10019a;
        public static final int pv_view = 0x7f10019b;
        public static final int rela__queue_hint = 0x7f100190;
        public static final int rela_top = 0x7f1001a4;
        public static final int sfv_view = 0x7f100197;
        public static final int picture_scan_line = 0x7f10019c;
        public static final int sign_notice = 0x7f1001a2;
        public static final int sv_local = 0x7f1001b8;
        public static final int sv_remote = 0x7f1001b0;
        public static final int tv_custId = 0x7f1001b3;
        public static final int text_notice = 0x7f10019e;
        public static final int textView = 0x7f1001af;
        public static final int tv_occupationNumber = 0x7f1001b4;
        public static final int tv_text_msg = 0x7f1001b7;
        public static final int tv_title = 0x7f100127;
        public static final int tv_upload = 0x7f1001ae;
        public static final int tv = 0x7f1001a5;
        public static final int tv_video_notice = 0x7f1001b2;
        public static final int userdown_text = 0x7f1001b6;
        public static final int userup_text = 0x7f1001b5;
        public static final int tv_count = 0x7f100195;
        public static final int tv_witnessing_hint = 0x7f100192;
        public static final int tv_alert = 0x7f100196;
        public static final int tv_witnessing_staff = 0x7f100193;

    }
	
	public static final class drawable {
        public static final int fxc_kh_assist = 0x7f020102;
        public static final int fxc_kh_back_icon = 0x7f020103;
        public static final int fxc_kh_black_bg = 0x7f020104;
        public static final int fxc_kh_cancel_land_draw_normal = 0x7f020105;
        public static final int fxc_kh_cancel_land_draw_selector = 0x7f020106;
        public static final int fxc_kh_cancel_land_press = 0x7f020107;
        public static final int fxc_kh_close = 0x7f020108;
        public static final int fxc_kh_cornors_buttton = 0x7f020109;
        public static final int fxc_kh_iv_alert = 0x7f02010a;
        public static final int fxc_kh_line = 0x7f02010c;
        public static final int fxc_kh_ok = 0x7f02010d;
        public static final int fxc_kh_ok_draw = 0x7f02010e;
        public static final int fxc_kh_ok_land = 0x7f02010f;
        public static final int fxc_kh_ok_land_draw = 0x7f020110;
        public static final int fxc_kh_ok_land_press = 0x7f020111;
        public static final int fxc_kh_ok_press = 0x7f020112;
        public static final int fxc_kh_photo_face = 0x7f020113;
        public static final int fxc_kh_progress_bar = 0x7f020114;
        public static final int fxc_kh_re = 0x7f020115;
        public static final int fxc_kh_record_success = 0x7f020116;
        public static final int fxc_kh_take_photo_draw = 0x7f020117;
        public static final int fxc_kh_take_photo_land_draw = 0x7f020118;
        public static final int fxc_kh_take_photo_paizhao_selector = 0x7f020119;
        public static final int fxc_kh_takephoto = 0x7f02011a;
        public static final int fxc_kh_takephoto_land = 0x7f02011b;
        public static final int fxc_kh_takephoto_land_press = 0x7f02011c;
        public static final int fxc_kh_takephoto_paizhao_normal = 0x7f02011d;
        public static final int fxc_kh_takephoto_paizhao_press = 0x7f02011e;
        public static final int fxc_kh_takephoto_press = 0x7f02011f;
        public static final int fxc_kh_upload = 0x7f020120;
        public static final int fxc_kh_upload_bg = 0x7f020121;
        public static final int fxc_kh_video_btn = 0x7f020122;
        public static final int fxc_kh_video_cancel = 0x7f020123;
        public static final int fxc_kh_video_ok = 0x7f020124;
        public static final int fxc_kh_video_photo = 0x7f020125;
        public static final int fxc_kh_ys = 0x7f020126;
        public static final int fxc_kh_yx = 0x7f020127;
        public static final int fxc_kh_zs = 0x7f020128;
        public static final int fxc_kh_zx = 0x7f020129;
        public static final int fxc_kh_kakalib_scan_ray = 0x7f02010b;
    }
}

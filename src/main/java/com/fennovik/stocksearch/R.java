package com.fennovik.stocksearch;

public final class R {

    public static final class attr {
        public static final int backgroundColor = 2130772370;
        public static final int cellHeight = 2130772378;
        public static final int cellWidth = 2130772377;
        public static final int codes = 2130772373;
        public static final int keyCellHeight = 2130772369;
        public static final int keyCellWidth = 2130772368;
        public static final int keyIcon = 2130772375;
        public static final int keyIconSelected = 2130772376;
        public static final int keyLabel = 2130772374;
        public static final int keyTextBold = 2130772386;
        public static final int keyTextColor = 2130772384;
        public static final int keyTextSize = 2130772385;
        public static final int keyboardBgColor = 2130772365;
        public static final int keyboardHeight = 2130772366;
        public static final int keyroundEnable = 2130772367;
        public static final int padding = 2130772379;
        public static final int paddingBottom = 2130772383;
        public static final int paddingLeft = 2130772380;
        public static final int paddingRight = 2130772382;
        public static final int paddingTop = 2130772381;
        public static final int stateClickEnable = 2130772372;
        public static final int statePressed = 2130772371;
    }

    public static final class color {
        public static final int kds_keyboard_v2_keyboard_divider_color = 2131296438;
        public static final int kds_keyboard_v2_keyboard_font_color = 2131296439;
    }

    public static final class dimen {
        public static final int kds_keyboard_v2_keyboard_head_height = 2131361990;
        public static final int kds_keyboard_v2_keyboard_hide_icon_padding = 2131361991;
        public static final int kds_keyboard_v2_stocksearch_key_font_size = 2131362265;
        public static final int kds_keyboard_v2_stocksearch_key_min_height = 2131362266;
        public static final int kds_keyboard_v2_stocksearch_list_item_minheight = 2131361992;
    }

    public static final class drawable {
        public static final int kds_keyboard_v2_add_userstock_btn = 2130837933;
        public static final int kds_keyboard_v2_del_userstock_btn = 2130837934;
        public static final int kds_keyboard_v2_hide_bt = 2130837935;
        public static final int kds_keyboard_v2_hide_bt1 = 2130837936;
        public static final int kds_keyboard_v2_key_bg = 2130837937;
        public static final int kds_keyboard_v2_key_bg_normal = 2130837938;
        public static final int kds_keyboard_v2_key_bg_pressed = 2130837939;
        public static final int kds_keyboard_v2_key_bg_selected = 2130837940;
        public static final int kds_keyboard_v2_key_bg_unenabled = 2130837941;
        public static final int kds_keyboard_v2_key_delete_icon = 2130837942;
        public static final int kds_keyboard_v2_key_round_bg = 2130837943;
        public static final int kds_keyboard_v2_key_round_bg_normal = 2130837944;
        public static final int kds_keyboard_v2_key_round_bg_pressed = 2130837945;
        public static final int kds_keyboard_v2_key_round_bg_selected = 2130837946;
        public static final int kds_keyboard_v2_key_round_bg_unenabled = 2130837947;
        public static final int kds_keyboard_v2_key_shift_icon = 2130837948;
        public static final int kds_keyboard_v2_search_corner_bg = 2130837949;
        public static final int kds_keyboard_v2_stocksearch_icon = 2130837950;
    }

    public static final class id {
        public static final int abs__keyboard_hide = 2131755269;
        public static final int abs__keyboard_input_view = 2131755270;
        public static final int edt_search = 2131756081;
        public static final int fl_keyboard_parent = 2131756090;
        public static final int iv_add_userstock = 2131756075;
        public static final int rcv_search_result = 2131756089;
        public static final int rl_keyboard_head = 2131756091;
        public static final int rl_parent = 2131756077;
        public static final int tv_bottomBtnText = 2131756070;
        public static final int tv_search_cancel = 2131756083;
        public static final int tv_stockCode = 2131755765;
        public static final int tv_stockMarkId = 2131756072;
        public static final int tv_stockName = 2131755764;
    }

    public static final class layout {
        public static final int kds_keyboard_v2_pop_window = 2130968801;
        public static final int kds_keyboard_v2_stocksearch_adapter_history_last_item = 2130968802;
        public static final int kds_keyboard_v2_stocksearch_adapter_item = 2130968803;
        public static final int kds_keyboard_v2_stocksearch_default_ui = 2130968804;
        public static final int kds_keyboard_v2_view_layout = 2130968805;
    }

    public static final class string {
        public static final int app_name = 2131427357;
    }

    public static final class styleable {
        public static final int[] Keyboard;
        public static final int[] Keyboard_Row;
        public static final int[] Keyboard_Row_Key;
        public static final int Keyboard_Row_Key_backgroundColor = 0;
        public static final int Keyboard_Row_Key_cellHeight = 8;
        public static final int Keyboard_Row_Key_cellWidth = 7;
        public static final int Keyboard_Row_Key_codes = 3;
        public static final int Keyboard_Row_Key_keyIcon = 5;
        public static final int Keyboard_Row_Key_keyIconSelected = 6;
        public static final int Keyboard_Row_Key_keyLabel = 4;
        public static final int Keyboard_Row_Key_keyTextBold = 16;
        public static final int Keyboard_Row_Key_keyTextColor = 14;
        public static final int Keyboard_Row_Key_keyTextSize = 15;
        public static final int Keyboard_Row_Key_padding = 9;
        public static final int Keyboard_Row_Key_paddingBottom = 13;
        public static final int Keyboard_Row_Key_paddingLeft = 10;
        public static final int Keyboard_Row_Key_paddingRight = 12;
        public static final int Keyboard_Row_Key_paddingTop = 11;
        public static final int Keyboard_Row_Key_stateClickEnable = 2;
        public static final int Keyboard_Row_Key_statePressed = 1;
        public static final int Keyboard_Row_keyCellHeight = 1;
        public static final int Keyboard_Row_keyCellWidth = 0;
        public static final int Keyboard_keyboardBgColor = 0;
        public static final int Keyboard_keyboardHeight = 1;
        public static final int Keyboard_keyroundEnable = 2;

        static {
            int[] keyboardAttrs = new int[3];
            keyboardAttrs[0] = 2130772365;
            keyboardAttrs[1] = 2130772366;
            keyboardAttrs[2] = 2130772367;
            Keyboard = keyboardAttrs;
            int[] rowAttrs = new int[2];
            rowAttrs[0] = 2130772368;
            rowAttrs[1] = 2130772369;
            Keyboard_Row = rowAttrs;
            int[] keyAttrs = new int[17];
            keyAttrs[0] = 2130772370;
            keyAttrs[1] = 2130772371;
            keyAttrs[2] = 2130772372;
            keyAttrs[3] = 2130772373;
            keyAttrs[4] = 2130772374;
            keyAttrs[5] = 2130772375;
            keyAttrs[6] = 2130772376;
            keyAttrs[7] = 2130772377;
            keyAttrs[8] = 2130772378;
            keyAttrs[9] = 2130772379;
            keyAttrs[10] = 2130772380;
            keyAttrs[11] = 2130772381;
            keyAttrs[12] = 2130772382;
            keyAttrs[13] = 2130772383;
            keyAttrs[14] = 2130772384;
            keyAttrs[15] = 2130772385;
            keyAttrs[16] = 2130772386;
            Keyboard_Row_Key = keyAttrs;
        }
    }

    public static final class xml {
        public static final int kds_stock_keyboard_abc_for_switch_num_symbols = 2131165187;
        public static final int kds_stock_keyboard_abc_for_switch_num_systen;
        public static final int kds_stock_keyboard_number;
        public static final int kds_stock_keyboard_number_for_switch_abc_symbols;
        public static final int kds_stock_keyboard_number_for_switch_abc_system;
        public static final int kds_stock_keyboard_number_for_switch_system = 2131165193;
        public static final int kds_stock_keyboard_number_for_trade_buysell;
        public static final int kds_stock_keyboard_number_point;
        public static final int kds_stock_keyboard_symbols_for_switch_num_abc;

        static {
            kds_stock_keyboard_abc_for_switch_num_systen = 2131165188;
            kds_stock_keyboard_number = 2131165190;
            kds_stock_keyboard_number_for_switch_abc_symbols = 2131165191;
            kds_stock_keyboard_number_for_switch_abc_system = 2131165192;
            kds_stock_keyboard_number_for_trade_buysell = 2131165194;
            kds_stock_keyboard_number_point = 2131165195;
            kds_stock_keyboard_symbols_for_switch_num_abc = 2131165199;
        }
    }
}

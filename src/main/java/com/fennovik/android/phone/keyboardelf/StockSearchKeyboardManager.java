/*
 * Extends the stock-search keyboard manager with two behaviours. It registers itself as the
 * key-code listener so that two custom key codes switch to specific keyboard layouts, and on every
 * keyboard change it shows the keyboard head only for two particular layouts.
 */
package com.fennovik.android.phone.keyboardelf;

import android.app.Activity;
import android.text.Editable;
import android.view.View;

import com.fennovik.android.phone.R;
import com.fennovik.stocksearch.keyboard.KDS_KeyboardManager;
import com.fennovik.stocksearch.keyboard.Kds_KeyBoard;
import com.fennovik.stocksearch.keyboard.Kds_KeyBoardView;
import com.fennovik.stocksearch.keyboard.OnHandleKeyCodeEventListener;

public class StockSearchKeyboardManager extends KDS_KeyboardManager implements OnHandleKeyCodeEventListener {

    public StockSearchKeyboardManager(Activity activity, View anchorView, Kds_KeyBoardView kds_keyBoardView) {
        super(activity, anchorView, kds_keyBoardView);
        // Registers this instance as the base manager's key-code listener, which makes
        // onHandleKeyCodeEvent below the callback it receives.
        setOnHandleKeyCodeEventListener(this);
    }

    @Override
    protected void setCurrentKeyboard(Kds_KeyBoard mKds_keyBoard) {
        // super runs first so that mCurrentKeyboard already refers to the new keyboard when its
        // XML id is checked.
        super.setCurrentKeyboard(mKds_keyBoard);
        if (mCurrentKeyboard.getmCurrentKeyboardXmlId() == R.xml.kds_stock_keyboard_symbols_for_switch_num_abc || mCurrentKeyboard.getmCurrentKeyboardXmlId() == R.xml.kds_stock_keyboard_abc_for_switch_num_symbols) {
            setKdsKeyboardHeadVisibility(View.VISIBLE);
        }else{
            setKdsKeyboardHeadVisibility(View.GONE);
        }
    }

    @Override
    public boolean onHandleKeyCodeEvent(int keyCode, Editable editable, int cursorPositon) {
        boolean handleFinish = true;
        // custom key codes that switch between keyboard layouts
        if (keyCode == 519008) {
            switchKeyboard(R.xml.kds_stock_keyboard_number_for_switch_abc_system);
        } else if (keyCode == 519007) {
            switchKeyboard(R.xml.kds_stock_keyboard_abc_for_switch_num_systen);
        } else {
            // Returning false reports the key as not consumed by this listener; only the two
            // switch codes return true.
            handleFinish = false;
        }
        return handleFinish;
    }
}

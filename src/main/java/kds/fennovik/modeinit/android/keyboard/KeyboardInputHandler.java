/*
 * Turns key codes from the custom stock keyboard into edits on the focused text. Three special
 * codes load different keyboard layouts, two hide the keyboard, one deletes and one toggles case.
 * Any other code is inserted as a character at the cursor. The method returns false only when a
 * delete arrives with no Editable, so the caller can handle it.
 */
package kds.fennovik.modeinit.android.keyboard;

import android.app.Activity;
import android.text.Editable;
import android.view.View;

import com.fennovik.stocksearch.keyboard.KDS_KeyboardManager;
import com.fennovik.stocksearch.keyboard.Kds_KeyBoardView;
import com.fennovik.stocksearch.keyboard.OnHandleKeyCodeEventListener;

import kds.fennovik.modeinit.android.phone.R;

public class KeyboardInputHandler extends KDS_KeyboardManager implements OnHandleKeyCodeEventListener {

    public KeyboardInputHandler(Activity activity, View rootView,Kds_KeyBoardView keyboardView) {
        super(activity, rootView,keyboardView);
    }

    @Override
    public boolean onHandleKeyCodeEvent(int primaryCode, Editable editable, int currentPosition) {
        boolean bOnHandle = true;/*
                                  * 默认处理事件
                                  */
        if (primaryCode == 519009) {// 切换到符号|数字|英文
            // Layout switches and hiding skip initState, which runs after deletes, case toggles
            // and inserts.
            switchKeyboard(R.xml.kds_stock_keyboard_symbols_for_switch_num_abc_for_invitation_code, false);
        } else if (primaryCode == 519008) {// 切换到数字|英文|符号
            switchKeyboard(R.xml.kds_stock_keyboard_number_for_switch_abc_symbols, false);
        } else if (primaryCode == 519007) {// 切换到英文字母
            switchKeyboard(R.xml.kds_stock_keyboard_abc_for_switch_num_systen_for_invitation_code, false);
        } else if (primaryCode == -3) {// 点了键盘中的隐藏键，隐藏键盘
            hideKeyboard();
        } else if (primaryCode == -5) {// 删除键
            if (editable != null) {
                if (editable.length() > 0) {
                    // Removes the character just before the cursor; at position 3 that is index 2,
                    // and at position 0 nothing is deleted.
                    if (currentPosition > 0) {
                        editable.delete(currentPosition - 1, currentPosition);
                    }
                }
                initState();
            } else {
                // Returning false here marks the key as unhandled.
                bOnHandle = false;
            }
        } else if (primaryCode == -1) {// 大小写切换
            // Flips the inherited case flag, then refreshes state through initState.
            currentIsXiaoxie = !currentIsXiaoxie;
            initState();
        } else if (primaryCode == -4) {// 完成键，隐藏键盘
            hideKeyboard();
        } else {
            // Code -519 is never inserted, and neither is anything with a negative cursor, though
            // initState still runs. Other codes are cast to char, so 65 inserts "A".
            if (editable != null && currentPosition >= 0 && primaryCode != -519) {
                editable.insert(currentPosition, Character.toString((char) primaryCode));
            }
            initState();
        }
        return bOnHandle;
    }
}

/*
 * Holds a price row's three text views so the adapter can reuse them through the row's tag.
 */
package kds.szkingdom.android.phone.view;

import android.widget.TextView;

class PriceCellHolder {
	TextView priceTxt, amountTxt, percentTxt;
}

/*
 * Shows a title, a centre value and two change fields, inflated from one landscape layout, along
 * with an image flag that both constructors hide. Callers fill the fields with setTexts and colour
 * them with setTextColors. The class keeps no state beyond its view references.
 */
package kds.szkingdom.android.phone.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import custom.szkingdom2014.android.phone.R;

public class KdsGuZhiLandscapeView extends LinearLayout {

    private TextView mTitle;
    private TextView mCenterView;
    private ImageView mCenterImageFlag;
    private TextView mZdTextView;
    private TextView mZdfTextView;

    public KdsGuZhiLandscapeView(Context context) {
        super(context);
        // Both constructors repeat the same inflation and lookups, so a change to the layout ids
        // must be made in both.
        LayoutInflater.from(context).inflate(R.layout.kds_guzhi_view_landscape_layout, this, true);
        mTitle = (TextView) findViewById(R.id.Title);
        mCenterView = (TextView) findViewById(R.id.center);
        mZdTextView = (TextView) findViewById(R.id.zdTextView);
        mZdfTextView = (TextView) findViewById(R.id.zdfTextView);
        mCenterImageFlag = (ImageView) findViewById(R.id.centerImageFlag);
        mCenterImageFlag.setVisibility(GONE);
    }

    public KdsGuZhiLandscapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.kds_guzhi_view_landscape_layout, this, true);
        mTitle = (TextView) findViewById(R.id.Title);
        mCenterView = (TextView) findViewById(R.id.center);
        mZdTextView = (TextView) findViewById(R.id.zdTextView);
        mZdfTextView = (TextView) findViewById(R.id.zdfTextView);
        mCenterImageFlag = (ImageView) findViewById(R.id.centerImageFlag);
        mCenterImageFlag.setVisibility(GONE);
    }

    public void setTexts(String title, String center,String zdText,String zdfText) {
        // getStr turns a null argument into empty text.
        mTitle.setText(getStr(title));
        mCenterView.setText(getStr(center));
        mZdTextView.setText(getStr(zdText));
        mZdfTextView.setText(getStr(zdfText));
    }

    @SuppressLint("ResourceAsColor")
    public void setTextColors(int titleColor, int centerColor, int zdColor, int zdfColor) {
        // Unlike KdsGuZhiView, each colour here is applied exactly as given, with no resource
        // switch.
        mTitle.setTextColor(titleColor);
        mCenterView.setTextColor(centerColor);
        mZdTextView.setTextColor(zdColor);
        mZdfTextView.setTextColor(zdfColor);

    }

    private String getStr(String str) {
        return str == null ? "" : str;
    }


}

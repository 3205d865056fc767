/*
 * Shows the product tour layout and closes when the start button is tapped.
 */
package com.evsanor.uimain.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.evsanor.uimain.R;

/**
 * 产品导览页：点击"立即体验"关闭
 */
public class ProductTourActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.evsanor_uimain_product_tour);
        findViewById(R.id.evsanor_uimain_tour_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Called right after finish so that closing uses the platform fade-in and fade-out
                // animations instead of the default transition.
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });
    }
}

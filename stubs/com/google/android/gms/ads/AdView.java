/* Stand-in for the ad SDK, which is not rebuilt here: a banner is a plain box with the word "Ad". */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.parseColor("#ffd54f"));
        setTextColor(Color.BLACK);
    }

    public void loadAd(AdRequest request) {
    }
}

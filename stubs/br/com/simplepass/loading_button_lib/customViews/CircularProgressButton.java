/*
 * Stand-in for the loading-button library, which no registry serves: a button that shows it is loading
 * and takes no clicks, goes back to its text, or fills with a colour and shows a bitmap when done.
 */
package br.com.simplepass.loading_button_lib.customViews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

public class CircularProgressButton extends Button {
    private final CharSequence label;
    private final Drawable background;

    public CircularProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        label = getText();
        background = getBackground();
    }

    public void startAnimation() {
        setEnabled(false);
        setText("Loading…");
    }

    public void revertAnimation() {
        show(label, background, null);
    }

    public void doneLoadingAnimation(int fillColor, Bitmap bitmap) {
        show(null, null, new BitmapDrawable(getResources(), bitmap));
        setBackgroundColor(fillColor);
    }

    private void show(CharSequence text, Drawable back, Drawable icon) {
        setText(text);
        setBackground(back);
        setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
        setEnabled(true);
    }
}

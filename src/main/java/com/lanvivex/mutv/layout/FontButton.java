/*
 * Button whose typeface is loaded from a file under assets/fonts, named by the customFont value of
 * the MyCustomStyle attributes; for customFont "a.ttf" it loads "fonts/a.ttf". Only the two
 * constructors that receive an AttributeSet load it, so a button built from a context alone keeps
 * the default typeface.
 */
package com.lanvivex.mutv.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatButton;

import com.lanvivex.mutv.R;

public class FontButton extends AppCompatButton {

    private static final String TAG = "Button";

    public FontButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        settingFont(context, attrs);
    }

    public FontButton(Context context) {
        super(context);
    }

    public FontButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        settingFont(context, attrs);
    }

    /**
     * The TypedArray is recycled on both paths. If createFromAsset throws, for example when no
     * customFont is set or the asset is absent, the error is logged and the current typeface is
     * left unchanged.
     */
    private void settingFont(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyCustomStyle);
        String customFont = a.getString(R.styleable.MyCustomStyle_customFont);
        Typeface tf = null;
        try {
            tf = Typeface.createFromAsset(context.getAssets(), "fonts/" + customFont);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            a.recycle();
            return;
        }

        setTypeface(tf);
        a.recycle();
    }
}

/*
 * A TextView that loads its typeface from an asset path given by the fontPath XML attribute. Every
 * constructor calls init. A view built in code passes no attributes and keeps the default font.
 */
package com.brasabex.clovia.shop.view.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.brasabex.clovia.shop.R;

public class CustomTextView extends AppCompatTextView {
    public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CustomTextView(Context context) {
        super(context);
        init(null);
    }

    private void init(AttributeSet attrs) {
        if (attrs != null) {
            // The styled attributes are read once and recycled after the path is extracted.
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.TextView);
            // Index of the font asset path attribute in the TextView styleable
            String fontPath = a.getString(R.styleable.TextView_fontPath);
            // When the attribute is absent, the default typeface is kept.
            if (fontPath != null) {
                Typeface tf = Typeface.createFromAsset(getContext().getAssets(), fontPath);
                setTypeface(tf);
            }
            a.recycle();
        }
    }


}

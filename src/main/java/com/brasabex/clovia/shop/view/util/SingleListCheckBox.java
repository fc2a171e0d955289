package com.brasabex.clovia.shop.view.util;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * The check mark of a single-choice list row. It takes no focus or clicks of its own, so a tap
 * selects the whole row and the list decides which row is checked.
 */
public class SingleListCheckBox extends AppCompatCheckBox {

    public SingleListCheckBox(Context context) {
        super(context);
        init();
    }

    public SingleListCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SingleListCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setFocusable(false);
        setClickable(false);
    }
}

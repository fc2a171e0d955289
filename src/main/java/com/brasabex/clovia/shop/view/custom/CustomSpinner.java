/*
 * A spinner that, after opening its drop-down, uses reflection on private AppCompat and View
 * fields to give the popup list a custom vertical scrollbar thumb, keep the scrollbar on the right
 * and stop it fading. All of this runs in performClick after the superclass has shown the popup.
 * Any failure is printed and ignored, leaving the default scrollbar, and the superclass click
 * result is returned unchanged.
 */
package com.brasabex.clovia.shop.view.custom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import androidx.appcompat.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.widget.AppCompatSpinner;

import com.brasabex.clovia.shop.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class CustomSpinner extends AppCompatSpinner {
    public CustomSpinner(Context context) {
        super(context);
    }

    public CustomSpinner(Context context, int mode) {
        super(context, mode);
    }

    public CustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomSpinner(Context context, AttributeSet attrs, int defStyleAttr, int mode) {
        super(context, attrs, defStyleAttr, mode);
    }

    @Override
    public boolean performClick() {
        // The superclass must run first so the popup and its list exist before they are inspected.
        boolean handled = super.performClick();
        try {
            // If this private field is missing or holds another type, the lookup or cast throws
            // and the catch blocks below absorb it.
            Field fPopup = AppCompatSpinner.class.getDeclaredField("mPopup");
            fPopup.setAccessible(true);

            // Get private mPopup member variable and try cast to ListPopupWindow
            ListPopupWindow popupWindow = (ListPopupWindow) fPopup.get(this);

            // Get the popup's drop-down list
            ListView listView = popupWindow.getListView();

            //change scrollbar of listView
            Field mScrollCache = View.class.getDeclaredField("mScrollCache");
            // The scroll cache is a private View field, and the scrollbar drawable is read from it
            // by reflection.
            mScrollCache.setAccessible(true);
            Object scrollabilityCache = mScrollCache.get(listView);

            Field scrollBar = scrollabilityCache.getClass().getDeclaredField("scrollBar");
            scrollBar.setAccessible(true);
            Object scrollBarDrawable = scrollBar.get(scrollabilityCache);


            // Swaps in the app's thumb drawable through a non-public method on the framework
            // scrollbar drawable.
            Method method = scrollBarDrawable.getClass().getDeclaredMethod("setVerticalThumbDrawable", Drawable.class);
            method.setAccessible(true);
            method.invoke(scrollBarDrawable,this.getResources().getDrawable(R.drawable.scrollbar_vertical_thumb));


            // Place the scrollbar on the right and keep it from fading
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // Forces the scrollbar to the right through a private field; fading is then turned
                // off on the list and on the spinner itself.
                Field mVerticalScrollbarPosition = View.class.getDeclaredField("mVerticalScrollbarPosition");
                mVerticalScrollbarPosition.setAccessible(true);
                mVerticalScrollbarPosition.set(listView, View.SCROLLBAR_POSITION_RIGHT);

                if (popupWindow != null && popupWindow.getListView() != null) {
                    popupWindow.getListView().setScrollbarFadingEnabled(false);
                }
                if (listView != null) {
                    listView.setScrollbarFadingEnabled(false);
                }
                this.setScrollbarFadingEnabled(false);
            }


        } catch (NoSuchFieldException ex) {
            // Each failure is only printed, so opening the spinner keeps working even if the
            // styling fails.
            ex.printStackTrace();
        } catch (IllegalAccessException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return handled;
    }
}

package com.lanvivex.mutv.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * A ListView whose scrolling can be switched off by refusing to intercept touches or to handle its
 * own.
 */
public class CustomListView extends ListView {
    private boolean isScrollEnabled = true;

    public CustomListView(Context context) {
        super(context);
    }

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void enableScroll(boolean enable) {
        isScrollEnabled = enable;
    }

    /**
     * While disabled, the list never intercepts, so a drag that starts on a child stays with that
     * child instead of turning into a list scroll.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isScrollEnabled) {
            return super.onInterceptTouchEvent(ev);
        } else {
            return false;
        }
    }

    /**
     * While disabled, a drag the list itself receives (on a non-clickable row or empty area) does
     * not scroll it either.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isScrollEnabled) {
            return super.onTouchEvent(ev);
        } else {
            return false;
        }
    }
}

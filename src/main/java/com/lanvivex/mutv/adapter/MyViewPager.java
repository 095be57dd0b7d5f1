/*
 * Extends ViewPager with a switch that turns swiping on and off and an optional Callback told when
 * a touch starts and ends. When paging is off, both touch methods return false without calling
 * ViewPager, so the pager neither swipes nor takes the gesture from its children.
 */
package com.lanvivex.mutv.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class MyViewPager extends ViewPager {
    private boolean pagingEnabled = true;
    public Callback callback = null;

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (this.pagingEnabled) {
            return super.onInterceptTouchEvent(event);
        }

        // Returning false leaves the gesture with the child views.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While paging is disabled the down is not reported: the touch is not taken then, so the
        // up that would end it never arrives.
        if(event.getAction() == MotionEvent.ACTION_DOWN && this.pagingEnabled) {
            if (callback != null) callback.isScrolling(true);
        } else if(event.getAction() == MotionEvent.ACTION_UP) {
            if (callback != null) callback.isScrolling(false);
        }

        // With paging off the event is not consumed, so it passes back up to the parent.
        if (this.pagingEnabled) {
            return super.onTouchEvent(event);
        }

        return false;
    }

    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }

    /**
     * Receives true on a finger down while paging is on, and false on the finger up.
     */
    public interface Callback {
        void isScrolling(boolean scrolling);
    }
}

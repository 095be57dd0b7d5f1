/*
 * Single callback that receives a true or false scrolling state.
 */
package com.lanvivex.mutv.interfaces;

public interface ScrollingCallBack {
    void isScrolling(boolean isScrolling);
}

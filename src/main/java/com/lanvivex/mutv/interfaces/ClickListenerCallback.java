/*
 * Single click callback that passes no view, position or data.
 */
package com.lanvivex.mutv.interfaces;

public interface ClickListenerCallback {
    void onClick();
}

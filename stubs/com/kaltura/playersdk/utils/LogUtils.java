// Stand-in for the Kaltura player SDK's log switches (a renderer's debug logging): the stand-in
// player writes no log and has no web view, so there is nothing to switch on.
package com.kaltura.playersdk.utils;

public class LogUtils {
    public static void enableDebugMode() {
    }

    public static void enableWebViewDebugMode() {
    }
}

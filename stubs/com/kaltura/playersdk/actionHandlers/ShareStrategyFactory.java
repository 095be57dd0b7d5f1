// Stand-in for the Kaltura player SDK's share handler factory: only its log tag is used.
package com.kaltura.playersdk.actionHandlers;

public class ShareStrategyFactory {
    public static final String TAG = "ShareStrategyFactory";
}

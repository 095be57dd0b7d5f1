// Stand-in for the Adjust SDK's event (an attribution service, not served here).
package com.adjust.sdk;

public class AdjustEvent {
    public AdjustEvent(String eventToken) {
    }
}

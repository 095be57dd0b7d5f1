// Stand-in for the Kaltura player SDK's error type (a renderer's errors).
package com.kaltura.playersdk.types;

public class KPError {
    private final String errorMsg;

    public KPError(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}

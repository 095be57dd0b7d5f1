// Stand-in for the Gigya SDK's error (a sign-in service, not served here): a code, a message and
// the error response's JSON (null when there is none); the call id is not kept.
package com.gigya.android.sdk.network;

public class GigyaError {
    private final String data;
    private final int errorCode;
    private final String localizedMessage;

    public GigyaError(int errorCode, String localizedMessage, String callId) {
        this(null, errorCode, localizedMessage, callId);
    }

    public GigyaError(String data, int errorCode, String localizedMessage, String callId) {
        this.data = data;
        this.errorCode = errorCode;
        this.localizedMessage = localizedMessage;
    }

    public String getData() {
        return data;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getLocalizedMessage() {
        return localizedMessage;
    }
}

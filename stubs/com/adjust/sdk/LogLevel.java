// Stand-in for the Adjust SDK's log levels (an attribution service, not served here).
package com.adjust.sdk;

public enum LogLevel {
    VERBOSE
}

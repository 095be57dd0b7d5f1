// Stand-in for the Facebook SDK's internal Utility: only the query-string parser that the app calls.
package com.facebook.internal;

import android.os.Bundle;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class Utility {
    public static Bundle parseUrlQueryString(String queryString) {
        Bundle params = new Bundle();
        if (queryString == null || queryString.isEmpty()) {
            return params;
        }
        for (String pair : queryString.split("&")) {
            // A value that itself holds '=' is kept whole here, unlike the Facebook SDK, which
            // splits on every '=' and drops such a pair.
            String[] parts = pair.split("=", 2);
            if (parts[0].isEmpty()) {
                continue;
            }
            params.putString(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                    parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
        }
        return params;
    }
}

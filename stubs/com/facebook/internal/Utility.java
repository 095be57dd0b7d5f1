// Stand-in for the Facebook SDK's internal Utility: only the query-string parser that the app calls.
package com.facebook.internal;

import android.net.Uri;
import android.os.Bundle;

public class Utility {
    public static Bundle parseUrlQueryString(String queryString) {
        Bundle params = new Bundle();
        if (queryString == null || queryString.isEmpty()) {
            return params;
        }
        for (String pair : queryString.split("&")) {
            String[] parts = pair.split("=", 2);
            if (parts[0].isEmpty()) {
                continue;
            }
            params.putString(Uri.decode(parts[0]), parts.length > 1 ? Uri.decode(parts[1]) : "");
        }
        return params;
    }
}

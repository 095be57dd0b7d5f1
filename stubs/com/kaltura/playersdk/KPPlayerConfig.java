// Stand-in for the Kaltura player SDK's player configuration (a renderer's settings): the server,
// ui conf and partner ids, the session token, the media entry and free key/value settings.
package com.kaltura.playersdk;

import java.util.HashMap;
import java.util.Map;

public class KPPlayerConfig {
    private final String serverURL;
    private final String uiConfId;
    private final String partnerId;
    private String ks;
    private String entryId;
    final Map<String, String> configs = new HashMap<>();

    public KPPlayerConfig(String serverURL, String uiConfId, String partnerId) {
        this.serverURL = serverURL;
        this.uiConfId = uiConfId;
        this.partnerId = partnerId;
    }

    public KPPlayerConfig setKS(String ks) {
        this.ks = ks;
        return this;
    }

    public KPPlayerConfig setEntryId(String entryId) {
        this.entryId = entryId;
        return this;
    }

    public String getEntryId() {
        return entryId;
    }

    public KPPlayerConfig addConfig(String key, String value) {
        configs.put(key, value);
        return this;
    }
}

// Stand-in for the Kaltura player SDK's player configuration (a renderer's settings): the media
// entry and free key/value settings. Nothing here reads the server, ui conf and partner ids or the
// session token, so they are not kept.
package com.kaltura.playersdk;

import java.util.HashMap;
import java.util.Map;

public class KPPlayerConfig {
    private String entryId;
    final Map<String, String> configs = new HashMap<>();

    public KPPlayerConfig(String serverURL, String uiConfId, String partnerId) {
    }

    public KPPlayerConfig setKS(String ks) {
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

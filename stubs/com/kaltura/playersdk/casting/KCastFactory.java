// Stand-in for the Kaltura player SDK's cast provider factory (a renderer's Chromecast hand-over).
package com.kaltura.playersdk.casting;

import android.content.Context;

public class KCastFactory {
    public static KCastProvider createCastProvider(Context context, String castAppID, String logoUrl) {
        return new KCastProviderV3Impl(context);
    }
}

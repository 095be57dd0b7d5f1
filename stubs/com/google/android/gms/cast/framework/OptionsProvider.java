// Stand-in for Google Cast's options provider, the app class the manifest names for CastContext
// (the served cast framework needs Google Play services, which this host lacks).
package com.google.android.gms.cast.framework;

import android.content.Context;

import java.util.List;

public interface OptionsProvider {
    CastOptions getCastOptions(Context context);

    List<SessionProvider> getAdditionalSessionProviders(Context context);
}

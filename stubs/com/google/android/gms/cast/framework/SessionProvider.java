// Stand-in for Google Cast's session provider type, named by OptionsProvider (the served cast
// framework needs Google Play services, which this host lacks).
package com.google.android.gms.cast.framework;

/**
 * Empty here, unlike Google Cast's, which declares the abstract methods that create sessions.
 */
public abstract class SessionProvider {
}

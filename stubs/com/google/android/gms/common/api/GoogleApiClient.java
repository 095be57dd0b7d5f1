// Stand-in for Google Play services' API client type (play-services-base is not on the build):
// the app names the type only.
package com.google.android.gms.common.api;

public abstract class GoogleApiClient {
}

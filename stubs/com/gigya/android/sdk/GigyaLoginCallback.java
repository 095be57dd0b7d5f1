// Stand-in for the Gigya SDK's login callback (a sign-in service, not served here).
package com.gigya.android.sdk;

public abstract class GigyaLoginCallback<T> extends GigyaCallback<T> {
}

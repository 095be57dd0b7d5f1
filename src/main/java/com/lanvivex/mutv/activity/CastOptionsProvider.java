/*
 * Gives the Cast framework its options. The receiver application id is read from a string resource
 * each time the options are asked for.
 */
package com.lanvivex.mutv.activity;

import android.content.Context;

import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;
import com.lanvivex.mutv.R;

import java.util.List;

/**
 * Named in the manifest meta-data com.google.android.gms.cast.framework.OPTIONS_PROVIDER_CLASS_NAME,
 * which the Cast framework's CastContext.getSharedInstance reads (the stand-in CastContext here
 * does not). The receiver is R.string.cast_app_id, the id the player's cast provider uses too.
 */
public class CastOptionsProvider implements OptionsProvider {

    @Override
    public CastOptions getCastOptions(Context context) {
        return new CastOptions.Builder()
                .setReceiverApplicationId(context.getString(R.string.cast_app_id))
                .build();
    }

    @Override
    public List<SessionProvider> getAdditionalSessionProviders(Context context) {
        // Null adds no session providers beyond the default Cast one.
        return null;
    }
}

// Stand-in for Google Cast's cast options (the served cast framework needs Google Play services,
// which this host lacks). No receiver is reachable here, so the receiver application id is not
// kept.
package com.google.android.gms.cast.framework;

public class CastOptions {
    public static class Builder {
        /**
         * The id is dropped here, while Google Cast's builder keeps it in the options it builds.
         */
        public Builder setReceiverApplicationId(String receiverApplicationId) {
            return this;
        }

        public CastOptions build() {
            return new CastOptions();
        }
    }
}

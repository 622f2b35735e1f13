// Stand-in for Google Mobile Ads' AdRequest and its Builder; no ad service is ever asked.
package com.google.android.gms.ads;

public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        /** Test devices only matter to the ad service, which the stand-in never reaches. */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}

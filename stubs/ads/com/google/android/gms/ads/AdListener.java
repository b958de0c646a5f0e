/*
 * Stand-in for the mobile ads SDK's AdListener (old interstitial API): the ad service is not
 * rebuilt here. Only the callbacks the app overrides.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}

package com.google.android.gms.ads;

/** Stand-in for the AdMob SDK's ad listener: the callbacks the app overrides. */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}

// Stand-in for Google Mobile Ads' AdListener: no ad service is rebuilt; the stand-in ads call these.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}

/* Stand-in for the ad SDK, which is not rebuilt here: each event does nothing unless overridden. */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }
}

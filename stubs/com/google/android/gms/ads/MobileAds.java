/* Stand-in for the ad SDK, which is not rebuilt here: initialising carries nothing. */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}

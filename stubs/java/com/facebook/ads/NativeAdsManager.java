// Stand-in for Facebook Audience Network: fetches nothing; loadAds() reports onAdsLoaded after a
// second on the main looper, and nextNativeAd() hands out test native ads.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class NativeAdsManager {
    public interface Listener {
        void onAdsLoaded();

        void onAdError(AdError adError);
    }

    private final Context context;
    private final String placementId;
    private Listener listener;

    /**
     * numAdsRequested is ignored; nextNativeAd() never runs out, unlike the real manager.
     */
    public NativeAdsManager(Context context, String placementId, int numAdsRequested) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void loadAds() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdsLoaded();
                }
            }
        }, 1000);
    }

    public NativeAd nextNativeAd() {
        return new NativeAd(context, placementId);
    }
}

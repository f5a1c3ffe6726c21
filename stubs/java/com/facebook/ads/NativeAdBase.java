// Stand-in for Facebook Audience Network: fetches nothing; a native ad carries fixed test texts
// and loadAd() reports onAdLoaded after a second on the main looper. Clicks do nothing.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public abstract class NativeAdBase implements Ad {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private NativeAdListener listener;

    NativeAdBase(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadAd() {
        // Only onAdLoaded is reported; the real SDK also calls onMediaDownloaded, and onError on
        // failure.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdLoaded(NativeAdBase.this);
                }
            }
        }, 1000);
    }

    @Override
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }

    public String getAdvertiserName() {
        return "Test Ad";
    }

    public String getAdBodyText() {
        return "This is a test ad from the stand-in";
    }

    public String getAdSocialContext() {
        return "Stand-in test ad";
    }

    public boolean hasCallToAction() {
        return true;
    }

    public String getAdCallToAction() {
        return "Learn More";
    }

    public String getSponsoredTranslation() {
        return "Sponsored";
    }

    public void unregisterView() {
    }
}

// Stand-in for Facebook Audience Network: fetches nothing; listener for native ad events.
package com.facebook.ads;

public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}

// Stand-in for Facebook Audience Network: fetches nothing; every ad loads a local placeholder.
package com.facebook.ads;

public interface Ad {
    void loadAd();

    void destroy();
}

// Stand-in for Facebook Audience Network: fetches nothing; a banner is a light-grey box saying
// "Test Ad", and loadAd() reports onAdLoaded after a second on the main looper.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AdView extends LinearLayout implements Ad {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener listener;

    /**
     * placementId is ignored in this stub, unlike the library, where it names the placement the ad
     * is requested for.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.rgb(0xDD, 0xDD, 0xDD));
        setMinimumHeight((int) (adSize.height * getResources().getDisplayMetrics().density));
        TextView label = new TextView(context);
        label.setText("Test Ad");
        label.setTextColor(Color.DKGRAY);
        addView(label);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadAd() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdLoaded(AdView.this);
                }
            }
        }, 1000);
    }

    @Override
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }
}

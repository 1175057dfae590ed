// Stand-in for the Supersonic SDK's mediation agent: no ad service is reached. Init succeeds, a
// load fills at once unless fill is off; show opens the ad and closes it again on the main looper.
package com.supersonic.mediationsdk.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.supersonic.mediationsdk.logger.SupersonicError;

public class Supersonic {

    /** Turned off by a test to make every load fail. */
    public static boolean fill = true;

    private InterstitialListener listener;
    private boolean ready;

    public void setInterstitialListener(InterstitialListener listener) {
        this.listener = listener;
    }

    public void initInterstitial(Activity activity, String appKey, String userId) {
        listener.onInterstitialInitSuccess();
    }

    public void loadInterstitial() {
        ready = fill;
        if (ready) {
            listener.onInterstitialReady();
        } else {
            listener.onInterstitialLoadFailed(new SupersonicError("No fill"));
        }
    }

    public boolean isInterstitialReady() {
        return ready;
    }

    public void showInterstitial() {
        if (!ready) {
            return;
        }
        ready = false;
        listener.onInterstitialOpen();
        listener.onInterstitialShowSuccess();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInterstitialClose();
            }
        });
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }
}

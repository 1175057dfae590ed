/*
 * Runs the app's main screen. onCreate makes one interstitial helper, asks it for the entry ad and
 * starts the more-apps term check. The resume, pause and destroy lifecycle calls are then passed
 * on to that same helper. Because onResume also runs right after onCreate, a fresh launch asks for
 * the entry ad first and then for the resume ad.
 */
package com.velrerel.moutardegames.ringtones;

import android.app.Activity;
import android.os.Bundle;

import com.bradavex.helper.InterstitialHelper;
import com.lorsarex.helper.MoreAppsHelper;

public class GlavnaActivity extends Activity {

    InterstitialHelper interstitialHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        interstitialHelper = new InterstitialHelper(this, false);
        interstitialHelper.CallInterstitial(this, InterstitialHelper.INTERSTITIAL_ON_ENTRY);

        new MoreAppsHelper(this).ProveriTerminZaMoreAppsPoPotrebi();
    }

    @Override
    protected void onResume() {
        super.onResume();
        interstitialHelper.onResume();
        interstitialHelper.CallInterstitial(this, InterstitialHelper.INTERSTITIAL_ON_RESUME);
    }

    @Override
    protected void onPause() {
        interstitialHelper.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        interstitialHelper.onDestroy();
        super.onDestroy();
    }

    /**
     * Podrazumevano stanje programa: nijedan zvuk ne svira.
     */
    public void setujDefaultStanje() {
        // Releasing and clearing the shared player stops any sound that is playing, including one
        // the widget started. The null check makes a second call do nothing.
        if (MediaPlayerClass.globalniPlayer != null) {
            MediaPlayerClass.globalniPlayer.release();
            MediaPlayerClass.globalniPlayer = null;
        }
    }
}

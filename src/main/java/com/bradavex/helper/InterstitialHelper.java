/*
 * Loads full-screen ads from AdMob, Facebook Audience Network, Supersonic and MoPub at
 * construction, and on each CallInterstitial request shows the first ready one for the requested
 * location. Every network's listener reports display and close through setInterstitialShown. That
 * flag refuses new requests while an ad is up, and on close it stores the close time in the
 * default SharedPreferences. CallInterstitial reads that time to space resume and set ads more
 * than 80 seconds apart. Closed AdMob, Facebook and MoPub ads are reloaded by their listeners, and
 * a request that finds nothing ready starts fresh loads; onResume and onPause pass through to
 * Supersonic.
 */
package com.bradavex.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.velrerel.moutardegames.ringtones.GlavnaActivity;
import com.velrerel.moutardegames.ringtones.R;
import com.velrerel.moutardegames.ringtones.UlazniPodaci;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.supersonic.mediationsdk.logger.SupersonicError;
import com.supersonic.mediationsdk.sdk.InterstitialListener;
import com.supersonic.mediationsdk.sdk.Supersonic;
import com.supersonic.mediationsdk.sdk.SupersonicFactory;

/**
 * Holds one ad object per network plus the state that gates showing: interstitialShown, the stored
 * last-ad time and interstitialOnNonEntryLocationCalled.
 */
public class InterstitialHelper {


    /**
     * Tag for the Log.w output written by LogToConsole.
     */
    private final String LOG_TAG = "interstitial_helper_log";

    //da bi se omogucilo logovanje
    boolean logEnabled=false;


    SharedPreferences sp;

    private final String KEY_TIME_WHEN_ACTIVITY_SHOWED_LAST_AD = "KEY_TIME_WHEN_ACTIVITY_SHOWED_LAST_AD";
    /**
     * Gap in milliseconds (80 seconds) that must pass after the last close before a resume or set
     * ad; entry requests ignore it.
     */
    private final long MIN_TIME_BETWEEN_ADS = 80000;

    /**
     * These three keys are the locations CallInterstitial recognises; any other string passes the
     * guard but shows and loads nothing.
     */
    public final static String INTERSTITIAL_ON_ENTRY = "INTERSTITIAL_ON_ENTRY";
    public final static String INTERSTITIAL_ON_RESUME = "INTERSTITIAL_ON_RESUME";
    public final static String INTERSTITIAL_ON_SET = "INTERSTITIAL_ON_SET";

    //INTERSTITIALS
    private com.google.android.gms.ads.InterstitialAd ad_mob_interstitialAd;
    private InterstitialAd FBInterstitialAd;
    public MoPubInterstitial moPubInterstitial;
    /**
     * Becomes true at the first resume or set request that passes its gate and never returns to
     * false; until then a set request skips the time check.
     */
    private boolean interstitialOnNonEntryLocationCalled = false;


    /**
     * True from a network's display callback until 500 ms after its close callback; while true,
     * CallInterstitial refuses.
     */
    private boolean interstitialShown = false;
    public Activity activityInstance = null;

    /**
     * Set only by onAdLoaded of the current Facebook instance and cleared on each new load or
     * error, so CallInterstitial calls show() only after a load was reported.
     */
    private boolean faceInterstitialLoaded = false;

    /**
     * Full-screen dialog shown before the AdMob ad on entry; created lazily by
     * initializeAdMobContinueDialog.
     */
    Dialog admobAdMobContinueDialog;


    boolean mMediationInitialized=false;
    private Supersonic mMediationAgent;

    /**
     * Called with true from each network's display callback, and with false 500 ms after a close.
     * True casts activityInstance to GlavnaActivity to reset its state, so the helper must hold
     * that activity. False stamps the current time, so the 80 s gap counts from dismissal, not
     * from display.
     */
    public void setInterstitialShown(boolean interstitialShown) {
        this.interstitialShown = interstitialShown;
        //set default state since interstitial is shown
        if(interstitialShown){
            ((GlavnaActivity)activityInstance).setujDefaultStanje();
        }else{

            sp.edit().putLong(KEY_TIME_WHEN_ACTIVITY_SHOWED_LAST_AD, System.currentTimeMillis()).apply();
        }
    }


    /**
     * Starting all four loads here gives the networks time to fill before the first
     * CallInterstitial.
     */
    public InterstitialHelper(Activity initialActivity, boolean logEnabled) {

        this.logEnabled=logEnabled;
        LogToConsole("----> Interstitial helper initialized");

        activityInstance = initialActivity;
        interstitialShown = false;

        //Last ad time is set far enough back that the minimal time between ads has already passed
        sp = PreferenceManager.getDefaultSharedPreferences(initialActivity);
        // Example: built at t = 1,000,000 ms, this stores 919,900; a resume request made at once
        // sees a gap of 80,100 > 80,000 and may show.
        sp.edit().putLong(KEY_TIME_WHEN_ACTIVITY_SHOWED_LAST_AD, System.currentTimeMillis() - MIN_TIME_BETWEEN_ADS - 100).apply();

        loadInterstitialsOnStart();
    }

    /**
     * AdMob, Facebook and MoPub get a new object on every load; Supersonic is initialised once and
     * reused.
     */
    private void loadInterstitialsOnStart() {
        loadGoogleAdmobInterstitial();
        loadFacebookInterstitial();
        loadSuperSonic();
        loadMopubIntertitial();
    }

    /**
     * The first call creates the agent, attaches listeners and starts initialisation, and loading
     * then begins in onInterstitialInitSuccess. Later calls load directly on the existing agent.
     */
    private void loadSuperSonic() {

        if (mMediationAgent != null) {
            mMediationAgent.loadInterstitial();
        } else {
                //configuration ini, pa zatim initialization
                    mMediationAgent = SupersonicFactory.getInstance();
                    // Listeners go on before initInterstitial so the init result, which triggers
                    // the first load, reaches them.
                    this.setListeneresForSuperSonic();
                mMediationAgent.initInterstitial(activityInstance, UlazniPodaci.supersonicInterstitialAppKey, UlazniPodaci.supersonicPlacementName);


        }

    }

    private void setListeneresForSuperSonic() {
        mMediationAgent.setInterstitialListener(new InterstitialListener() {
            @Override
            public void onInterstitialInitSuccess() {
                LogToConsole("----> SuperSonic onInterstitialInitSuccess");
                mMediationAgent.loadInterstitial();
            }

            @Override
            public void onInterstitialInitFailed(SupersonicError supersonicError) {
                LogToConsole("----> SuperSonic onInterstitialInitFailed " + supersonicError);
            }

            @Override
            public void onInterstitialReady() {
                LogToConsole("----> SuperSonic onInterstitialReady");
            }

            @Override
            public void onInterstitialLoadFailed(SupersonicError supersonicError) {
                LogToConsole("----> SuperSonic onInterstitialLoadFailed " + supersonicError);
            }

            @Override
            public void onInterstitialOpen() {
                LogToConsole("----> SuperSonic onInterstitialOpen");
            }

            @Override
            public void onInterstitialClose() {
                LogToConsole("----> SuperSonic onInterstitialClose");
                // For 500 ms interstitialShown stays true, so requests are refused, and the
                // last-ad time is stamped only after the delay. Unlike the other networks, nothing
                // reloads here; the next load comes when CallInterstitial falls through to
                // loadSuperSonic.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setInterstitialShown(false);
                    }
                }, 500);

            }

            @Override
            public void onInterstitialShowSuccess() {
                LogToConsole("----> SuperSonic onInterstitialShowSuccess");
                // Supersonic signals display here, which marks the ad as shown.
                setInterstitialShown(true);
            }

            @Override
            public void onInterstitialShowFailed(SupersonicError supersonicError) {
                LogToConsole("----> SuperSonic onInterstitialShowFailed");
            }

            @Override
            public void onInterstitialClick() {
                LogToConsole("----> SuperSonic onInterstitialClick");
            }

        });
    }

    private void loadMopubIntertitial() {
        LogToConsole("----> Mopub loading....");
        // A new object is made on every load, including after each dismissal, so moPubInterstitial
        // holds the latest request.
        moPubInterstitial = new MoPubInterstitial(activityInstance, UlazniPodaci.MOPUB_INTERSTITIAL);
        setListenersForMoPubInterstitial();
        moPubInterstitial.load();
    }

    private void setListenersForMoPubInterstitial() {
        moPubInterstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
            @Override
            public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                LogToConsole("----> MoPubInterstitial onInterstitialLoaded");
            }

            @Override
            public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                LogToConsole("----> MoPubInterstitial onInterstitialFailed");

            }

            @Override
            public void onInterstitialShown(MoPubInterstitial interstitial) {
                LogToConsole("----> MoPubInterstitial onInterstitialShown");
                // MoPub signals display here, which marks the ad as shown.
                setInterstitialShown(true);

            }

            @Override
            public void onInterstitialClicked(MoPubInterstitial interstitial) {
                LogToConsole("----> MoPubInterstitial onInterstitialClicked");
            }

            @Override
            public void onInterstitialDismissed(MoPubInterstitial interstitial) {
                LogToConsole("----> MoPubInterstitial onInterstitialDismissed");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setInterstitialShown(false);
                    }
                }, 500);

                // Reload right away so a MoPub ad can be ready for the next request.
                loadMopubIntertitial();
            }
        });
    }

    private void loadGoogleAdmobInterstitial() {
        LogToConsole("----> AdMOb loading....");
        // A new AdMob object per load; the listener is attached before loadAd so the load result
        // reaches it.
        ad_mob_interstitialAd = new com.google.android.gms.ads.InterstitialAd(activityInstance);
        ad_mob_interstitialAd.setAdUnitId(UlazniPodaci.ADMOB_INTERSTITIAL);
        setListenersForAdMobInterstitial();
        AdRequest adRequest = new AdRequest.Builder().build();
        ad_mob_interstitialAd.loadAd(adRequest);
    }

    private void setListenersForAdMobInterstitial() {
        ad_mob_interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Ad is loaded.
                LogToConsole("----> Ad mob loaded");
            }

            @Override
            public void onAdOpened() {
                // AdMob signals display through onAdOpened.
                setInterstitialShown(true);
                LogToConsole("----> Ad mob opened");
            }

            @Override
            public void onAdClosed() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setInterstitialShown(false);
                    }
                }, 500);

                LogToConsole("----> Ad mob closed");
                // Reload so the next request can find AdMob ready.
                loadGoogleAdmobInterstitial();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                LogToConsole("----> Ad mob failed to load");
            }
        });
    }

    private void loadFacebookInterstitial() {
        LogToConsole("----> faceInterstitial loading....");
        FBInterstitialAd = new InterstitialAd(activityInstance, UlazniPodaci.FACEBOOK_INTERSTITIAL);
        setListenersForFacebookInterstitial();
        // Cleared before loading so a ready flag from the replaced instance can't carry over.
        faceInterstitialLoaded = false;
        // Load the ad
        FBInterstitialAd.loadAd();

    }

    private void setListenersForFacebookInterstitial() {


        // The listener fires for display and dismissal as well as loading; dismissal reloads,
        // which replaces FBInterstitialAd.
        FBInterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                setInterstitialShown(true);
                LogToConsole("----> faceInterstitial  onInterstitialDisplayed");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setInterstitialShown(false);
                    }
                }, 500);

                LogToConsole("----> faceInterstitial  onInterstitialDismissed");
                loadFacebookInterstitial();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                faceInterstitialLoaded = false;
                LogToConsole("----> faceInterstitial  onError: " + adError);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                if (ad == FBInterstitialAd) {
                    faceInterstitialLoaded = true;
                    LogToConsole("----> faceInterstitial  onAdLoaded");
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                LogToConsole("----> faceInterstitial  onAdClicked");
            }
        });
    }

    /**
     * Shows at most one ad for the given location; interstitialLocation must be non-null, since
     * equals is called on it. Every location tries Facebook, then AdMob, then Supersonic, then
     * MoPub. Entry differs in putting the continue dialog before AdMob and in skipping the time
     * gap.
     */
    public void CallInterstitial(Activity actForPresentingInterstitial, String interstitialLocation) {
        LogToConsole("----> Interstitial helper CallInterstitial called for location " + interstitialLocation);
        // Must run before the guard, which reads isShowing on the dialog; the first caller's
        // activity owns it.
        initializeAdMobContinueDialog(actForPresentingInterstitial);
        if (interstitialShown == false && admobAdMobContinueDialog.isShowing() == false && activityInstance != null && actForPresentingInterstitial != null) {

            long timeWhenInterstitialIsCalled = System.currentTimeMillis();
            // The default matches the constructor's seed, so a missing key counts as the gap
            // having passed.
            long timeWhenActivityShowedLastAd = sp.getLong(KEY_TIME_WHEN_ACTIVITY_SHOWED_LAST_AD, timeWhenInterstitialIsCalled - MIN_TIME_BETWEEN_ADS - 100);
            long differenceOfTimesBetweenAdsInMIllis = timeWhenInterstitialIsCalled - timeWhenActivityShowedLastAd;

            LogToConsole("----> Difference is ---> between time last shown ad was shown and current time is: " + differenceOfTimesBetweenAdsInMIllis);


            //------ON ENTRY: Facebook - AdMob (continue dialog) - Supersonic - MoPub ------
            if (interstitialLocation.equals(INTERSTITIAL_ON_ENTRY)) {
                // Taking Facebook reloads nothing else, since the other networks keep whatever
                // they have loaded.
                if (faceInterstitialLoaded) {
                    FBInterstitialAd.show();
                }
                else if (ad_mob_interstitialAd.isLoaded()) {
                    // A new Facebook load starts while the dialog is up; the AdMob ad itself is
                    // shown by the dialog button.
                    loadFacebookInterstitial();
                    ShowAdMobContinueDialog();
                }
                else {
                    // Neither first choice is ready, so both get new objects and loads before
                    // Supersonic and MoPub are tried.
                    loadFacebookInterstitial();
                    loadGoogleAdmobInterstitial();

                    // mMediationAgent is non-null here because the constructor's loadSuperSonic
                    // created it.
                    if (mMediationAgent.isInterstitialReady()) {
                        LogToConsole("Supersonic spreman");
                        mMediationAgent.showInterstitial();                        
                    }
                    else if (moPubInterstitial.isReady()) {
                        // MoPub is shown and Supersonic is asked to load for a later request.
                        loadSuperSonic();
                        moPubInterstitial.show();
                        

                    }
                    else {
                        // Nothing is ready, so no ad shows this time; all four networks are now
                        // loading.
                        loadSuperSonic();
                        loadMopubIntertitial();
                    }
                }
            }

            //----- ON RESUME: Facebook - AdMob - Supersonic - MoPub -----
            else if (interstitialLocation.equals(INTERSTITIAL_ON_RESUME)) {

                //If less then MIN_TIME_BETWEEN_ADS passed show that new AD should not be showed on this location
                if (differenceOfTimesBetweenAdsInMIllis > MIN_TIME_BETWEEN_ADS) {
                    //If Interstitial is never called from OnResume() or OnSet(), we must set this to true
                    //because AD is showed on other location and OnResume() and OnSet() was never called
                    interstitialOnNonEntryLocationCalled = true;
                    // Reached only when the gap strictly exceeds 80,000 ms. Example: after a close
                    // at t = 100,000, a resume at 150,000 (gap 50,000) shows nothing, and one at
                    // 181,000 (gap 81,000) goes on.
                    if (faceInterstitialLoaded) {
                        FBInterstitialAd.show();
                    }
                    else if (ad_mob_interstitialAd.isLoaded()) {
                        loadFacebookInterstitial();
                        // Unlike entry, resume shows the AdMob ad directly, without the continue
                        // dialog.
                        ad_mob_interstitialAd.show();
                    }
                    else {
                        loadFacebookInterstitial();
                        loadGoogleAdmobInterstitial();

                        if (mMediationAgent.isInterstitialReady()) {
                            LogToConsole("Supersonic spreman");
                            mMediationAgent.showInterstitial();                        
                        }
                        else if (moPubInterstitial.isReady()) {
                            loadSuperSonic();
                            moPubInterstitial.show();                            
                        }
                        else {
                            loadSuperSonic();
                            loadMopubIntertitial();
                        }
                    }
                }

            }

            //----- ON SET: Facebook - AdMob - Supersonic - MoPub -----
            else if (interstitialLocation.equals(INTERSTITIAL_ON_SET)) {

                //If less then MIN_TIME_BETWEEN_ADS passed show that new AD should not be showed on this location
                if (differenceOfTimesBetweenAdsInMIllis > MIN_TIME_BETWEEN_ADS || interstitialOnNonEntryLocationCalled == false) {
                    //If Interstitial is never called from OnResume() or OnSet(), we must set this to true
                    //because AD is showed on other location and OnResume() and OnSet() was never called
                    interstitialOnNonEntryLocationCalled = true;
                    // Example: an entry ad closed 10 s ago blocks a resume (gap 10,000), but a
                    // first set request still goes on and sets the flag, so a second set 10 s
                    // later is refused.
                    if (faceInterstitialLoaded) {
                        FBInterstitialAd.show();
                    }
                    else if (ad_mob_interstitialAd.isLoaded()) {
                        loadFacebookInterstitial();
                        ad_mob_interstitialAd.show();

                    }
                    else {
                        loadFacebookInterstitial();
                        loadGoogleAdmobInterstitial();

                        if (mMediationAgent.isInterstitialReady()) {
                            LogToConsole("Supersonic spreman");
                            mMediationAgent.showInterstitial();
                        }
                        else if (moPubInterstitial.isReady()) {
                            loadSuperSonic();
                            moPubInterstitial.show();                            
                        }
                        else {
                            loadSuperSonic();
                            loadMopubIntertitial();
                        }
                    }
                }

            }

        }
        else {
            // Logs the first guard condition that failed, in the guard's order.
            LogToConsole("----> Interstitial helper can't show interstitial");
            if (interstitialShown == true)
                LogToConsole("----> Interstitial is allready shown");
            else if (admobAdMobContinueDialog.isShowing())
                LogToConsole("----> Interstitial admobAdMobContinueDialog is active");
            else if (activityInstance == null) {
                LogToConsole("----> Activity instance for interstitial helper is null");
            }
            else if (actForPresentingInterstitial == null) {
                LogToConsole("----> Activity for presenting interstitial helper is null");
            }
        }
    }

    /**
     * Facebook and MoPub instances are destroyed and the continue dialog is dismissed. With
     * activityInstance null, CallInterstitial refuses until the field is set again.
     */
    public void onDestroy() {
        LogToConsole("----> Interstitial helper onDestroy called");

        if (FBInterstitialAd != null)
            FBInterstitialAd.destroy();
        if (moPubInterstitial != null)
            moPubInterstitial.destroy();
        if (admobAdMobContinueDialog != null)
            admobAdMobContinueDialog.dismiss();

        activityInstance = null;
    }

    /**
     * Built once, with the first activity passed to CallInterstitial; later calls reuse that
     * dialog whatever activity they pass. Not cancelable, so only its button (or onDestroy) closes
     * it: the button shows the AdMob ad and dismisses the dialog 500 ms later.
     */
    private void initializeAdMobContinueDialog(final Activity actInstanceForDialog) {
        if (admobAdMobContinueDialog == null) {
            LogToConsole("----> Initializing admobAdMobContinueDialog...");
            // A translucent, full-screen theme with no title bar; together with the MATCH_PARENT
            // layout below, the dialog covers the whole screen.
            admobAdMobContinueDialog = new Dialog(actInstanceForDialog, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            admobAdMobContinueDialog.setContentView(R.layout.admob_continue_dialog);
            admobAdMobContinueDialog.setCancelable(false);
            admobAdMobContinueDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            admobAdMobContinueDialog.dismiss();
            // The layout must contain continue_dialog_button, or findViewById returns null and the
            // next call throws.
            final View dialogView = admobAdMobContinueDialog.findViewById(R.id.continue_dialog_button);
            dialogView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ad_mob_interstitialAd.show();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            HideAdMobContinueDialog();
                        }
                    }, 500);
                }
            });

            LogToConsole("----> admobAdMobContinueDialog initialized");
        }
    }

    private void ShowAdMobContinueDialog() {
        LogToConsole("----> ShowAdMobContinueDialog called");
        // Called only from the entry path, after ad_mob_interstitialAd.isLoaded() returned true.
        admobAdMobContinueDialog.show();
    }

    private void HideAdMobContinueDialog() {
        LogToConsole("----> HideAdMobContinueDialog called");
        admobAdMobContinueDialog.dismiss();
    }

    /**
     * Writes at warning level, and only when logEnabled was passed as true.
     */
    private void LogToConsole(String stringForLog) {
        if(logEnabled==true)
            Log.w(LOG_TAG, stringForLog);
    }

    /**
     * Forwards to Supersonic with the helper's activity; does nothing if no agent exists.
     */
    public void onResume() {

        if (mMediationAgent != null) {
            mMediationAgent.onResume(activityInstance);
        }
    }

    /**
     * Pauses Supersonic with the same activity; does nothing if no agent exists.
     */
    public void onPause() {

        if (mMediationAgent != null) {
            mMediationAgent.onPause(activityInstance);

        }
    }

} //end of InterstitialHelper class

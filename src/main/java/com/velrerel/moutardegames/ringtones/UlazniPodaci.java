/*
 * Holds the constants the app code reads: the unit, placement and key IDs for each ad network, the
 * Supersonic placement name, and the count of raw sound resources.
 */
package com.velrerel.moutardegames.ringtones;

public class UlazniPodaci {

    public static final String ADMOB_BANNER = "YOUR_ADMOB_BANNER_UNIT_ID";
    public static final String ADMOB_INTERSTITIAL = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";

    public static final String FACEBOOK_BANNER = "YOUR_FACEBOOK_BANNER_PLACEMENT_ID";
    public static final String FACEBOOK_INTERSTITIAL = "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID";
    public static final String FACEBOOK_NATIVE = "YOUR_FACEBOOK_NATIVE_PLACEMENT_ID";

    public static final String MOPUB_INTERSTITIAL = "YOUR_MOPUB_INTERSTITIAL_UNIT_ID";

    public static final String FLURRY = "YOUR_FLURRY_API_KEY";


    //da bi se definisao supersonic
    public static final String supersonicInterstitialAppKey = "YOUR_SUPERSONIC_APP_KEY";
    public static final String supersonicPlacementName="DefaultInterstitial";

    /**
     * The widget receiver looks up resources sound1 through this number into an array of this
     * size, so it must match the raw files.
     */
    public static int brojZvukova = 27; //broj zvukova u raw folderu
}

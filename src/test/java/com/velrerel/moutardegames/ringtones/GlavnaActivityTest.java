package com.velrerel.moutardegames.ringtones;

import static com.bradavex.helper.InterstitialHelper.INTERSTITIAL_ON_RESUME;
import static com.bradavex.helper.InterstitialHelper.INTERSTITIAL_ON_SET;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.Looper;

import com.lorsarex.helper.StaticMembersMoreApps;
import com.supersonic.mediationsdk.sdk.Supersonic;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/**
 * The ad stand-ins in stubs/ fill unless a test turns a network off. A sound in
 * MediaPlayerClass.globalniPlayer that setujDefaultStanje releases tells that an ad was shown.
 */
@RunWith(RobolectricTestRunner.class)
public class GlavnaActivityTest {

    @Before
    public void setUp() {
        // The more-apps check at start reaches no host: nothing listens on this port.
        StaticMembersMoreApps.LINK_NA_MORE_APPS = "http://127.0.0.1:9/";
    }

    @After
    public void tearDown() {
        com.facebook.ads.InterstitialAd.fill = true;
        com.google.android.gms.ads.InterstitialAd.fill = true;
        Supersonic.fill = true;
        com.mopub.mobileads.MoPubInterstitial.fill = true;
        MediaPlayerClass.globalniPlayer = null;
    }

    @Test
    public void startShowsTheEntryAdAndStopsThePlayingSound() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        MediaPlayer zvuk = MediaPlayer.create(RuntimeEnvironment.getApplication(), R.raw.sound1);
        zvuk.start();
        MediaPlayerClass.globalniPlayer = zvuk;

        Robolectric.buildActivity(GlavnaActivity.class).setup();

        assertNull(MediaPlayerClass.globalniPlayer);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(zvuk).getState());
    }

    @Test
    public void entryShowsTheFirstReadyNetworkInOrder() {
        // Facebook off: the continue dialog shows, and its button shows AdMob.
        com.facebook.ads.InterstitialAd.fill = false;
        launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(MediaPlayerClass.globalniPlayer);
        dialog.findViewById(R.id.continue_dialog_button).performClick();
        assertNull(MediaPlayerClass.globalniPlayer);

        // Facebook and AdMob off: Supersonic shows, and MoPub stays ready.
        com.google.android.gms.ads.InterstitialAd.fill = false;
        GlavnaActivity activity = launch();
        assertNull(MediaPlayerClass.globalniPlayer);
        assertTrue(activity.interstitialHelper.moPubInterstitial.isReady());

        // Only MoPub fills: it shows.
        Supersonic.fill = false;
        activity = launch();
        assertNull(MediaPlayerClass.globalniPlayer);
        assertFalse(activity.interstitialHelper.moPubInterstitial.isReady());

        // None fills: nothing shows.
        com.mopub.mobileads.MoPubInterstitial.fill = false;
        launch();
        assertNotNull(MediaPlayerClass.globalniPlayer);
    }

    @Test
    public void onResumeAndOnSetKeepTheGapAfterADismissal() {
        GlavnaActivity activity = launch();
        idleFor(Duration.ofSeconds(1));

        // Before any ON_RESUME or ON_SET got through, ON_SET passes the gap.
        assertTrue(shows(activity, INTERSTITIAL_ON_SET));
        idleFor(Duration.ofSeconds(1));
        assertFalse(shows(activity, INTERSTITIAL_ON_SET));
        idleFor(Duration.ofSeconds(79));
        assertFalse(shows(activity, INTERSTITIAL_ON_RESUME));
        idleFor(Duration.ofSeconds(1));
        assertTrue(shows(activity, INTERSTITIAL_ON_RESUME));
    }

    @Test
    public void callsAreRefusedWhileAnAdOrTheDialogShowsAndAfterOnDestroy() {
        // Supersonic's ad is up; MoPub, still ready, is not shown over it.
        com.facebook.ads.InterstitialAd.fill = false;
        com.google.android.gms.ads.InterstitialAd.fill = false;
        assertFalse(shows(launch(), INTERSTITIAL_ON_SET));

        // The continue dialog is up; AdMob, ready, is not shown over it.
        com.google.android.gms.ads.InterstitialAd.fill = true;
        ActivityController<GlavnaActivity> controller = Robolectric.buildActivity(GlavnaActivity.class).create();
        GlavnaActivity activity = controller.get();
        assertFalse(shows(activity, INTERSTITIAL_ON_SET));

        ShadowDialog.getLatestDialog().findViewById(R.id.continue_dialog_button).performClick();
        idleFor(Duration.ofSeconds(1));
        controller.destroy();
        assertFalse(shows(activity, INTERSTITIAL_ON_SET));
    }

    @Test
    public void onDestroyDismissesTheContinueDialog() {
        com.facebook.ads.InterstitialAd.fill = false;
        Robolectric.buildActivity(GlavnaActivity.class).create().destroy();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Launches GlavnaActivity as far as onCreate, with a sound in the global player. */
    private static GlavnaActivity launch() {
        MediaPlayerClass.globalniPlayer = new MediaPlayer();
        return Robolectric.buildActivity(GlavnaActivity.class).create().get();
    }

    private static boolean shows(GlavnaActivity activity, String location) {
        MediaPlayerClass.globalniPlayer = new MediaPlayer();
        activity.interstitialHelper.CallInterstitial(activity, location);
        return MediaPlayerClass.globalniPlayer == null;
    }

    private static void idleFor(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }
}

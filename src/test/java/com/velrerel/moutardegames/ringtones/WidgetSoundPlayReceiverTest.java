/*
 * Sends sound taps to the widget's receiver and checks the shared global player and the
 * "prethodniZvuk" state file. Tapping a new number plays that sound and stores the number. Tapping
 * the same number again stops the sound and keeps the number. The second test checks that every
 * stream the receiver opens to read this file is closed.
 */
package com.velrerel.moutardegames.ringtones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WidgetSoundPlayReceiverTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void tapsPlayStopAndSwitchTheSounds() throws IOException {
        // Gives every source a 1000 ms duration and no prepare delay, so that the shadowed
        // MediaPlayer can load and play the raw sounds.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));

        // Extra 2 plays sound3, and 4 plays sound5, so the extra is one less than the resource's
        // number.
        tap(2);
        assertPlaying(R.raw.sound3);
        assertEquals("2", prethodniZvuk());

        tap(2);
        assertFalse(MediaPlayerClass.globalniPlayer.isPlaying());
        assertEquals("2", prethodniZvuk());

        tap(4);
        assertPlaying(R.raw.sound5);
        assertEquals("4", prethodniZvuk());
    }

    @Test
    public void aTapClosesTheStateFileThatItReads() throws IOException {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        List<FileInputStream> opened = new ArrayList<>();
        // Records each stream that openFileInput returns, so its descriptor can be checked after
        // the call.
        Context counting = new ContextWrapper(context) {
            @Override
            public FileInputStream openFileInput(String name) throws FileNotFoundException {
                FileInputStream input = super.openFileInput(name);
                opened.add(input);
                return input;
            }
        };

        // onReceive is called directly rather than by broadcast, so that the receiver gets the
        // counting context.
        new WidgetSoundPlayReceiver().onReceive(counting, new Intent().putExtra("BR_ZVUKA", 2));

        // Without this check, the loop below would pass even if no file had been read.
        assertFalse(opened.isEmpty());
        for (FileInputStream input : opened) {
            // An invalid descriptor means the stream was closed.
            assertFalse(input.getFD().valid());
        }
    }

    private void tap(int brZvuka) {
        context.sendBroadcast(new Intent(context, WidgetSoundPlayReceiver.class).putExtra("BR_ZVUKA", brZvuka));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertPlaying(int rawId) {
        assertTrue(MediaPlayerClass.globalniPlayer.isPlaying());
        assertEquals(rawId, shadowOf(MediaPlayerClass.globalniPlayer).getSourceResId());
    }

    private String prethodniZvuk() throws IOException {
        return new String(Files.readAllBytes(new File(context.getFilesDir(), "prethodniZvuk").toPath()));
    }
}

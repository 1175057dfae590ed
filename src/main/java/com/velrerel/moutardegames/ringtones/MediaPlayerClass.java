package com.velrerel.moutardegames.ringtones;

import android.media.MediaPlayer;

/**
 * Ovde se cuva jedan globalni plejer, koji deli ceo program (widget i GlavnaActivity).
 */
public class MediaPlayerClass {

    public static MediaPlayer globalniPlayer = null;
}

package com.velrerel.moutardegames.ringtones;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class WidgetSoundPlayReceiver extends BroadcastReceiver {

    /**
     * Reloaded from the prethodniZvuk file in every onReceive; the file, not this field, carries
     * state between broadcasts.
     */
    int prethodnoPusteni = 0;

    Context appContext;

    @Override
    public void onReceive(Context context, Intent intent) {

        appContext=context;
        int brZvuka = intent.getIntExtra("BR_ZVUKA", 0);

        // read returns an empty string when the file does not exist yet, so the first broadcast
        // seeds it with -1.
        if (read("prethodniZvuk").equals( "")) { //ako je fajl posle instaliranja
            write("-1", "prethodniZvuk");
        }

        //i u smestanju u niz svi zvukovi, pa nazovi imas brZvuka
        int[] zvuci = new int[UlazniPodaci.brojZvukova];
        // Index i holds raw resource sound(i+1), so BR_ZVUKA 0 plays sound1; getIdentifier gives 0
        // for a name that has no resource.
        for(int i=0; i<UlazniPodaci.brojZvukova; i++) {
            zvuci[i] = context.getResources().getIdentifier("sound"+(i+1), "raw", context.getPackageName());
            }


        // The file must hold a decimal integer, otherwise Integer.parseInt throws
        // NumberFormatException.
        prethodnoPusteni = Integer.parseInt(read("prethodniZvuk"));

        Log.i("widgetplayer", "brZvuka= "+brZvuka);
        Log.i("widgetplayer", "prethodnoPusten= "+prethodnoPusteni);

        // -1 marks that nothing has played since install, so any old player is released and the
        // tapped sound starts.
        if (prethodnoPusteni==-1) //da je prethodni zvuk ustimco -1 al da je u fajl bilo nesto
        {
            if (MediaPlayerClass.globalniPlayer != null) {
                MediaPlayerClass.globalniPlayer.release();
                MediaPlayerClass.globalniPlayer = null;
            }
            MediaPlayerClass.globalniPlayer = MediaPlayer.create(context, zvuci[brZvuka]);
            MediaPlayerClass.globalniPlayer.start();
            write(Integer.toString(brZvuka), "prethodniZvuk");
            Log.i("widgetplayer", "pusti trenutni");
        }
        else
        {
            if (MediaPlayerClass.globalniPlayer == null) {
                MediaPlayerClass.globalniPlayer = MediaPlayer.create(context, zvuci[brZvuka]); //inicijalizacija globalnog plejera
            }

            // A tap on the sound that is still playing stops it: the player is recreated but never
            // started, and the same index is saved again.
            if (MediaPlayerClass.globalniPlayer.isPlaying() && brZvuka==prethodnoPusteni) //ako je str pustena i trenutni je jednak sa kliknutim, da se prekine i restart
            {
                //prekini i pusti trenutni
                MediaPlayerClass.globalniPlayer.release();
                MediaPlayerClass.globalniPlayer = null;

                //novi plejer stvori
                MediaPlayerClass.globalniPlayer = MediaPlayer.create(context, zvuci[brZvuka]);
                write(Integer.toString(brZvuka), "prethodniZvuk");
                Log.i("widgetplayer", "prekini trenutni");
            }
            else //ako je pustena ili nije
            {
                //pusti mi ga
                MediaPlayerClass.globalniPlayer.release();
                MediaPlayerClass.globalniPlayer = null;

                //novi plejer stvori
                MediaPlayerClass.globalniPlayer = MediaPlayer.create(context, zvuci[brZvuka]);
                write(Integer.toString(brZvuka), "prethodniZvuk");
                MediaPlayerClass.globalniPlayer.start();
                Log.i("widgetplayer", "prekini trenutni pusti sledeci");
            }
        }
    }

    /**
     * Private mode replaces the whole file; failures are only printed.
     */
    public void write(String textToSave, String FILENAME) {
        FileOutputStream fos = null;
        try {
            fos = appContext.openFileOutput(FILENAME, Context.MODE_PRIVATE);
            fos.write(textToSave.getBytes());
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String read(String FILENAME)
    {
        String output = "";
        try (FileInputStream input = appContext.openFileInput(FILENAME)) {
            byte[] lenB = new byte[input.available()];
            while (input.read(lenB) != -1) {

            }

            output += new String(lenB);

        } catch (FileNotFoundException e) {
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return output;
    }

}

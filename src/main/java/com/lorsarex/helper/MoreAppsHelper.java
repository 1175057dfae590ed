/*
 * Keeps a search term in the default shared preferences and refreshes it from a remote JSON
 * document at most once per check interval. ProveriTerminZaMoreAppsPoPotrebi compares the stored
 * time of the last successful fetch with the current time and starts this task when enough time
 * has passed. doInBackground downloads the body and onPostExecute parses it. The term and its
 * timestamp are stored only when a term is found, so a failed fetch keeps the old term and retries
 * on the next check.
 */
package com.lorsarex.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

/**
 * 
 Ovo sluzi za proveru da li je doslo vreme da se preuzme JSON
 */

public class MoreAppsHelper  extends AsyncTask<String, String, String> {
    private Context con;
    public MoreAppsHelper(Context context){
        this.con = context;
    }

    public String VratiTerminZaPretragu(){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(con);
        return sp.getString(StaticMembersMoreApps.KLJUC_TERMIN_ZA_PRETRAGU_MORE_APPS, StaticMembersMoreApps.DEFAULT_TERMIN_ZA_PRETRAGU);
    }
    public void ProveriTerminZaMoreAppsPoPotrebi(){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(con);
        // A missing timestamp reads as -1, so the difference below exceeds the interval and the
        // first call always fetches.
        long vremeZadnjeUspesneProvere = sp.getLong(StaticMembersMoreApps.KLJUC_VREME_ZADNJE_USPESNE_PROVERE_MORE_APPS, -1);
        long trenutnoVreme = System.currentTimeMillis();
        if(trenutnoVreme - vremeZadnjeUspesneProvere  > StaticMembersMoreApps.VREME_ZA_PROVERU_JSON) {
            Log.i("testmoreapps", "Pokrece task za more apps");
            // An AsyncTask instance can be executed only once, so each check needs a new helper.
            this.execute(  StaticMembersMoreApps.LINK_NA_MORE_APPS );
        }
        else{
            Log.i("testmoreapps", " Ne pokrece task za more apps ceka da prodje vreme");
        }
    }


    @Override
    protected String doInBackground(String... uri) {
        // On any failure ERROR is returned, so onPostExecute stores nothing.
        try (InputStream in = new URL(uri[0]).openConnection().getInputStream()) {
            // The "\A" delimiter makes the whole stream a single token; an empty body makes next()
            // throw, which yields ERROR.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        } catch (Exception e) {
            return StaticMembersMoreApps.ERROR;
        }
    }


    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // ERROR stays as the sentinel when the body is not JSON or lacks the tag.
        String terminZaPretragu = StaticMembersMoreApps.ERROR;
        try {
            JSONObject jobj = new JSONObject(result);
            terminZaPretragu = jobj.getString(StaticMembersMoreApps.TAG_TERMIN_ZA_PRETRAGU);
        } catch (Exception e) {

        }
        if(!terminZaPretragu.equals(StaticMembersMoreApps.ERROR)) {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(con);
            sp.edit().putLong(StaticMembersMoreApps.KLJUC_VREME_ZADNJE_USPESNE_PROVERE_MORE_APPS, System.currentTimeMillis()).apply();
            sp.edit().putString(StaticMembersMoreApps.KLJUC_TERMIN_ZA_PRETRAGU_MORE_APPS, terminZaPretragu).apply();
            Log.i("testmoreapps", "Pronasao termin = "+terminZaPretragu);
        }
    }
}

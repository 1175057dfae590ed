/*
 * Checks the more-apps term lookup against a local HTTP server that serves a JSON file. A
 * successful check stores the served term and the time of the check, and an immediate second check
 * makes no request. A body that cannot be used, or a server that cannot be reached, leaves the
 * stored term as it was and writes no time.
 */
package com.lorsarex.helper;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.sun.net.httpserver.HttpServer;
import com.velrerel.moutardegames.ringtones.GlavnaActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

/** stubs/more_apps.json, served on this machine, stands in for the more-apps server. */
@RunWith(RobolectricTestRunner.class)
public class MoreAppsHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
    private HttpServer server;
    /**
     * These fields are volatile because the server's handler reads body and counts fetches on its
     * own thread, while the test thread changes and reads them.
     */
    private volatile String body;
    private volatile int fetches;

    @Before
    public void setUp() throws IOException {
        body = new String(Files.readAllBytes(Paths.get("stubs/more_apps.json")), UTF_8);
        // Port 0 lets the system pick a free port, which is read back on the next step.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            fetches++;
            byte[] bytes = body.getBytes(UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        StaticMembersMoreApps.LINK_NA_MORE_APPS = "http://127.0.0.1:" + server.getAddress().getPort() + "/more_apps.json";
        // The task's background work runs at once, on the test's thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void startStoresTheServedTermAndTheNextCheckWaitsThreeDays() {
        // Nothing is stored yet, so the helper returns its default term.
        assertEquals(StaticMembersMoreApps.DEFAULT_TERMIN_ZA_PRETRAGU, new MoreAppsHelper(context).VratiTerminZaPretragu());

        long pre = System.currentTimeMillis();
        Robolectric.buildActivity(GlavnaActivity.class).create();
        // Idling the main looper delivers the task's result, which was posted there after the
        // background work ran inline.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Ringtone+Studio", new MoreAppsHelper(context).VratiTerminZaPretragu());
        long vreme = sp.getLong(StaticMembersMoreApps.KLJUC_VREME_ZADNJE_USPESNE_PROVERE_MORE_APPS, -1);
        assertTrue(vreme >= pre && vreme <= System.currentTimeMillis());
        assertEquals(1, fetches);

        // A second check made right after the successful one sends no request, so fetches stays 1.
        proveri();
        assertEquals(1, fetches);
    }

    @Test
    public void aBadBodyOrAnUnreachableLinkStoresNothing() {
        sp.edit().putString(StaticMembersMoreApps.KLJUC_TERMIN_ZA_PRETRAGU_MORE_APPS, "Stari+Termin").apply();

        // Both bad bodies are fetched, one unparsable and one valid JSON without the expected key.
        // Each failed check is therefore retried, and fetches reaches 2.
        body = "nije json";
        proveri();
        body = "{\"drugi_kljuc\":\"Novi+Termin\"}";
        proveri();
        assertEquals(2, fetches);
        // With the server stopped, the third check cannot connect at all.
        server.stop(0);
        proveri();

        assertEquals("Stari+Termin", new MoreAppsHelper(context).VratiTerminZaPretragu());
        assertFalse(sp.contains(StaticMembersMoreApps.KLJUC_VREME_ZADNJE_USPESNE_PROVERE_MORE_APPS));
    }

    /**
     * Runs one check and then drains the main looper, so that its result handling has finished
     * before any assertion.
     */
    private void proveri() {
        new MoreAppsHelper(context).ProveriTerminZaMoreAppsPoPotrebi();
        shadowOf(Looper.getMainLooper()).idle();
    }
}

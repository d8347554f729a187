/*
 * Tests VideoLeepClass's remote-config and country handling. The first test serves a JSON body
 * from a local HttpServer whose URL is placed in the Flurry config, then checks that the more_apps
 * value becomes the more-apps link. The second test checks the SIM and network country sources and
 * the offline case with no known country.
 */
package com.ixrotec.videoeditor.videomaker.videopro.leap.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.flurry.android.FlurryConfig;
import com.ixrotec.videoeditor.videomaker.videopro.leap.Main3Activity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class VideoLeepClassTest {

    @Test
    public void flurryConfigNamesTheUrlWhoseConfigGivesTheMoreAppsLink() throws Exception {
        byte[] body = "{\"more_apps\":\"https://example.com/more\"}".getBytes(StandardCharsets.UTF_8);
        // Port 0 lets the system pick a free port on loopback, and a backlog of 0 uses the system
        // default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/config", exchange -> {
            // The length sent in the header matches the body written, and close ends the exchange.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            // Makes the fetch succeed and puts the local server's URL under url, so it becomes the
            // active config value.
            FlurryConfig.fetchSucceeds = true;
            FlurryConfig.fetched.put("url", "http://localhost:" + server.getAddress().getPort() + "/config");
            Activity activity = Robolectric.buildActivity(Main3Activity.class).setup().get();
            VideoLeepClass.getAppMore(activity);
            SharedPreferences prefs = activity.getSharedPreferences(GetDataAppConfig.PREFS, 0);
            // Polls for up to 500 × 10 ms = 5 s until GetDataAppConfig.KEY is stored, idling the
            // main looper each round so that posted callbacks can run.
            for (int i = 0; i < 500 && !prefs.contains(GetDataAppConfig.KEY); i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // showMoreApp must now open the more_apps link from the served JSON as the intent's
            // data.
            MoreApps.showMoreApp(activity, false);
            assertEquals("https://example.com/more", shadowOf(activity).getNextStartedActivity().getDataString());
        } finally {
            server.stop(0);
            FlurryConfig.fetchSucceeds = false;
            FlurryConfig.fetched.clear();
        }
    }

    @Test
    public void countryComesFromSimOrNetworkAndAnUnknownOneOfflineClosesTheScreen() {
        Activity activity = Robolectric.buildActivity(Main3Activity.class).setup().get();
        TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // The SIM country is used first and is lowercased; once it is empty, the network country
        // is used.
        shadowOf(telephony).setSimCountryIso("US");
        assertEquals("us", VideoLeepClass.getUserCountry(activity));
        shadowOf(telephony).setSimCountryIso("");
        shadowOf(telephony).setNetworkCountryIso("FR");
        assertEquals("fr", VideoLeepClass.getUserCountry(activity));
        shadowOf(telephony).setNetworkCountryIso("");
        // With both countries empty and no active network, redirectUser must finish the activity
        // and show a toast that starts with Something went wrong.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        VideoLeepClass.redirectUser(activity);
        assertTrue(activity.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Something went wrong"));
    }
}

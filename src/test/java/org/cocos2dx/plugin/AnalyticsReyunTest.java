/*
 * Robolectric tests for the analytics plugin that feeds two clients, a game one keyed by gameKey
 * and a track one keyed by trackKey. started builds the init parameters, omitting gameKey when
 * given null, and idles the main looper so queued work finishes; trackAll then sends four events:
 * register, login, a payment and a pay event built from a table. Each client's calls are read back
 * from Logs under its own tag.
 */
package org.cocos2dx.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.util.Hashtable;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testing.Logs;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsReyunTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private AnalyticsReyun started(String gameKey, String trackKey) throws Exception {
        AnalyticsReyun analytics = new AnalyticsReyun(activity);
        JSONObject params = new JSONObject().put("trackKey", trackKey).put("channelId", "ch-1");
        analytics.initReyun(gameKey == null ? params : params.put("gameKey", gameKey));
        shadowOf(Looper.getMainLooper()).idle();
        return analytics;
    }

    private static void trackAll(AnalyticsReyun analytics) {
        analytics.trackRegister("acc-1");
        analytics.trackLogin("acc-1");
        analytics.trackPayment("tx-1", "card", "CNY", 6f);
        shadowOf(Looper.getMainLooper()).idle();
        Hashtable<String, String> pay = new Hashtable<String, String>();
        pay.put("transactionId", "tx-2");
        pay.put("paymentType", "wallet");
        pay.put("currencyType", "CNY");
        // Amounts given as strings are reported as floats, 30 as 30.0 and 300 as 300.0.
        pay.put("currencyAmount", "30");
        pay.put("virtualCoinAmount", "300");
        pay.put("iapName", "gems");
        pay.put("iapAmount", "1");
        pay.put("level", "12");
        analytics.logEvent("pay", pay);
    }

    @Test
    public void bothClientsRecordRegisterLoginAndPayments() throws Exception {
        trackAll(started("game-key", "track-key"));

        List<String> game = Logs.of("ReYunGame");
        // One log entry per event: register, login and two payments.
        assertEquals(4, game.size());
        assertTrue(game.get(0).startsWith("register appKey=game-key channel=ch-1"));
        assertTrue(game.get(0).endsWith("[acc-1, registerd, O, 0, 0, ]"));
        assertTrue(game.get(3).endsWith("[tx-2, wallet, CNY, 30.0, 300.0, gems, 1, 12]"));
        List<String> track = Logs.of("ReYunTrack");
        assertEquals(4, track.size());
        assertTrue(track.get(1).startsWith("login appKey=track-key"));
    }

    @Test
    public void aClosedOrMissingKeyLeavesItsClientOff() throws Exception {
        // The three runs log cumulatively within the test, so a count that does not grow means
        // that run added nothing for the client.
        trackAll(started("game-key", "closed"));
        assertEquals(4, Logs.of("ReYunGame").size());
        // trackKey "closed" leaves the track client silent while the game client logs.
        assertEquals(0, Logs.of("ReYunTrack").size());

        trackAll(started("closed", "track-key"));
        assertEquals(4, Logs.of("ReYunGame").size());
        assertEquals(4, Logs.of("ReYunTrack").size());

        // With gameKey absent the game count does not grow.
        trackAll(started(null, "track-key"));
        assertEquals(4, Logs.of("ReYunGame").size());
        assertEquals(4, Logs.of("ReYunTrack").size());
    }

    @Test
    public void aSecondInitIsIgnored() throws Exception {
        AnalyticsReyun analytics = started("closed", "track-key");
        // A second init on the same instance, with different keys and channel, changes nothing.
        analytics.initReyun(new JSONObject().put("gameKey", "game-key").put("trackKey", "other").put("channelId", "ch-2"));
        shadowOf(Looper.getMainLooper()).idle();
        trackAll(analytics);

        assertEquals(0, Logs.of("ReYunGame").size());
        // Events still go out with the first init's key and channel, and the game client stays
        // off.
        assertTrue(Logs.of("ReYunTrack").get(0).startsWith("register appKey=track-key channel=ch-1"));
    }
}

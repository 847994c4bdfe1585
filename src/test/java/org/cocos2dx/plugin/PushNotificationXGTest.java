/*
 * Robolectric tests for the push plugin, with a fresh plugin per test configured from an access
 * id, a key and an optional account. The local-push tests switch the app between foreground and
 * background and count the notifications the manager holds afterwards; the registration test reads
 * the plugin's log lines.
 */
package org.cocos2dx.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testing.Device;
import testing.Logs;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationXGTest {
    private Activity activity;
    private PushNotificationXG push;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        push = new PushNotificationXG(activity);
    }

    private static Hashtable<String, String> developerInfo(String account) {
        Hashtable<String, String> cpInfo = new Hashtable<String, String>();
        cpInfo.put("AccessId", "2100001");
        cpInfo.put("AccessKey", "key-1");
        if (account != null) {
            cpInfo.put("Account", account);
        }
        return cpInfo;
    }

    /** A local push three minutes from now, shown once that time has passed. */
    private List<Notification> pushInThreeMinutes(String title, String time) throws Exception {
        // The date and time strings are both taken from this instant, so the push falls due within
        // the four idled minutes.
        Date at = new Date(System.currentTimeMillis() + 180000);
        push.addLocalPush(new JSONObject().put("title", title).put("content", "come back").put("sound", "")
                .put("date", new SimpleDateFormat("yyyyMMdd").format(at))
                .put("time", time == null ? new SimpleDateFormat("HH:mm").format(at) : time));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
        // The manager's list holds every notification posted so far, so each count is a running
        // total.
        return shadowOf(activity.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    @Test
    public void localPushIsShownOnlyWhileTheAppIsInTheBackground() throws Exception {
        push.configDeveloperInfo(developerInfo(null));
        // Configuring without an account still yields a token.
        assertNotNull(push.getToken());

        Device.setForeground(activity, true);
        // While the app is in the foreground the due push posts nothing.
        assertTrue(pushInThreeMinutes("in front", null).isEmpty());

        Device.setForeground(activity, false);
        List<Notification> shown = pushInThreeMinutes("behind", null);
        assertEquals(1, shown.size());
        assertEquals("behind", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        // A time written as 0830, without a colon, is still accepted, and one notification remains
        // in total.
        assertEquals(1, pushInThreeMinutes("no colon", "0830").size());
    }

    @Test
    public void onlyTheFirstAccountRegisters() {
        push.configDeveloperInfo(developerInfo("player-1"));
        new PushNotificationXG(activity).configDeveloperInfo(developerInfo("player-2"));

        List<String> logs = Logs.of("TPush");
        assertTrue(logs.contains("PushNotificationXG account:player-1"));
        // player-2 is not logged as an account, and the prefix counted below appears exactly once.
        assertFalse(logs.contains("PushNotificationXG account:player-2"));
        assertEquals(1, logs.stream().filter(m -> m.startsWith("注册成功")).count());
    }
}

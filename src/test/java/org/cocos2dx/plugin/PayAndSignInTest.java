/*
 * Robolectric tests for the pay and social plugins, which hand orders, sign-ins and user data to
 * the IlongSDK singleton and report results back through IAPWrapper and SocialWrapper. Results are
 * read back as log lines under each tag. The tests that change the singleton's signed-in user or
 * token user reset it in a finally block, because that state would otherwise leak into later
 * tests.
 */
package org.cocos2dx.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.beltevik.sdk.IlongSDK;
import com.beltevik.sdk.modle.UserInfo;

import java.util.Arrays;
import java.util.Hashtable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testing.Logs;

@RunWith(RobolectricTestRunner.class)
public class PayAndSignInTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void payForProductHandsTheOrderToTheSdkAndReportsItUnpaid() {
        IABBeltevik iap = new IABBeltevik(activity);
        idle();
        Hashtable<String, String> order = new Hashtable<String, String>();
        order.put("orderId", "o-1");
        order.put("productId", "gem60");
        order.put("price", "6");
        order.put("uid", "u-7");
        iap.payForProduct(order);
        order.put("orderId", "o-2");
        // The order table is changed before the second call and work is only idled after both, yet
        // o-1 is still logged, so each call takes its values when it is made.
        iap.payForProduct(order);
        idle();

        assertTrue(Logs.of("IlongSDK").containsAll(Arrays.asList("pay o-1 gem60 6 u-7", "pay o-2 gem60 6 u-7")));
        // Each order is answered with result 1 straight after the hand-off.
        assertEquals(Arrays.asList("onPayResult IABBeltevik 1 IABBelteVik", "onPayResult IABBeltevik 1 IABBelteVik"),
                Logs.of("IAPWrapper"));
    }

    @Test
    public void onPayInSucceededTakesOnlyCodeOneAsSuccess() {
        IABBeltevik iap = new IABBeltevik(activity);
        iap.onPayInSucceeded(1, "t-1");
        // Code 1 maps to result 0 and any other code here, 2, to result 1; the second argument
        // passes through as the message.
        iap.onPayInSucceeded(2, "t-2");

        assertEquals(Arrays.asList("onPayResult IABBeltevik 0 t-1", "onPayResult IABBeltevik 1 t-2"),
                Logs.of("IAPWrapper"));
    }

    @Test
    public void loginReportsFailureTheAuthCodeAndAnAccountSwitch() {
        SocialBelteVik social = new SocialBelteVik(activity);
        idle();
        // Signed out, login reports 6 with an empty message.
        social.login();
        idle();
        IlongSDK.getInstance().setSignedIn("code-5");
        try {
            // Signed in with code-5, login reports 5 and the code.
            social.login();
            idle();
        } finally {
            IlongSDK.getInstance().setSignedIn(null);
        }
        // An account switch reports 7 with an empty message.
        IlongSDK.getInstance().switchAccount("code-7");

        assertEquals(Arrays.asList("onSocialResult SocialBelteVik 6 ", "onSocialResult SocialBelteVik 5 code-5",
                "onSocialResult SocialBelteVik 7 "), Logs.of("SocialWrapper"));
    }

    @Test
    public void setUserInfoSendsNumbersAsNumbersAndNothingWhenAKeyIsMissing() throws Exception {
        SocialBelteVik social = new SocialBelteVik(activity);
        JSONObject info = new JSONObject();
        for (String key : new String[] { "accountId", "zoneId", "roleCreateTime", "logoutTime", "townhallLevel",
                "vipLevel", "totalRecharge", "fightPower" }) {
            // Every numeric field is given as the string "12", so the sent JSON shows whether it
            // was turned into a number.
            info.put(key, "12");
        }
        info.put("roleName", "hero").put("roleCreateChannel", "c1").put("loginChannel", "c2");
        social.setUserInfo(info);
        info.remove("fightPower");
        // With fightPower missing the second call sends nothing, leaving one log line.
        social.setUserInfo(info);

        assertEquals(1, Logs.of("IlongSDK").size());
        JSONObject sent = new JSONObject(Logs.of("IlongSDK").get(0).substring("setUserInfo ".length()));
        assertEquals(12, sent.get("userId"));
        assertEquals(12, sent.get("gameService"));
        assertEquals("hero", sent.get("roleName"));
    }

    @Test
    public void tokenSignInShowsTheToastOnFailureAndTheFloatViewOnSuccess() {
        SocialBelteVik social = new SocialBelteVik(activity);
        Hashtable<String, String> cpInfo = new Hashtable<String, String>();
        cpInfo.put("token", "tk-1");
        // No token user is set yet, so sign-in fails and shows one toast.
        social.configDeveloperInfo(cpInfo);
        idle();
        assertEquals(1, ShadowToast.shownToastCount());

        IlongSDK.getInstance().setTokenUser(new UserInfo());
        try {
            social.configDeveloperInfo(cpInfo);
            idle();
        } finally {
            IlongSDK.getInstance().setTokenUser(null);
        }
        // The toast count stays at one, and the SDK receives the token and is told to show the
        // float view.
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(Logs.of("IlongSDK").contains("setUserToken tk-1"));
        assertTrue(Logs.of("IlongSDK").contains("showFloatView"));
    }
}

/*
 * Robolectric tests for the periodic upload of queued rows: each test fills the local table
 * through Device.queue, lets a five-minute tick pass and then reads the rows' send status and the
 * requests DataServer received. The static onSendListener is swapped for one that records each
 * outcome as text, and tearDown clears it because a static value outlives the test.
 */
package com.weltazo.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.weltazo.database.dao.PostDataDAO;
import com.weltazo.em.SendType;
import com.weltazo.inf.OnSendListener;

import dataserver.DataServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testing.Device;

@RunWith(RobolectricTestRunner.class)
public class SendDataPoolTest {
    private Activity activity;
    private final DataServer server = new DataServer();
    private final List<String> told = new ArrayList<String>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SendDataPool.onSendListener = new OnSendListener() {
            @Override
            public void onSuccess(int count) {
                told.add("success " + count);
            }

            @Override
            public void onFail(int count) {
                told.add("fail " + count);
            }
        };
    }

    @After
    public void tearDown() {
        SendDataPool.onSendListener = null;
    }

    /** Five minutes on the main looper, then the answer of the upload that they started. */
    private void nextTick() throws InterruptedException {
        int before = told.size();
        // Waiting on a change in told's size means the wait ends on the outcome from this tick,
        // not an earlier one.
        Device.fiveMinutesLater(() -> told.size() != before);
    }

    private int count(String appId, SendType status) {
        return PostDataDAO.getAllByAppIDAndSendStatu(activity, appId, status).size();
    }

    @Test
    public void everyFiveMinutesTheAppsWaitingRowsGoUpInOneEncryptedUpload() throws Exception {
        Device.queue(activity, "10001", "{\"event\":\"login\"}", SendType.WAIT);
        // Carries form-special characters; it must arrive unchanged inside the JSON.
        Device.queue(activity, "10001", "a+b&c=100%", SendType.FAIL);
        Device.queue(activity, "10001", "third", SendType.SENDING);
        // Already sent, so it is left out of the upload but still counts among the four successes
        // afterwards.
        Device.queue(activity, "10001", "sent before", SendType.SUCCESSS);
        // Belongs to another app and must not join this upload.
        Device.queue(activity, "20002", "other app", SendType.WAIT);
        server.start();
        try {
            SendDataPool.getSdkCenterInit(activity);
            nextTick();
        } finally {
            server.stop();
        }

        assertEquals(Arrays.asList("success 3"), told);
        assertEquals(1, server.received.size());
        assertEquals(Collections.singleton("data"), server.forms.get(0).keySet());
        JSONObject upload = JSON.parseObject(server.received.get(0));
        // WAIT, FAIL and SENDING rows all go up, in the order they were queued.
        assertEquals(Arrays.asList("{\"event\":\"login\"}", "a+b&c=100%", "third"), upload.getJSONArray("data"));
        assertEquals("10001", upload.getString("appId"));
        assertTrue(upload.getLongValue("ts") > 0);
        assertEquals(DeviceUtil.getIMEI(activity), upload.getString("deviceId"));
        // The three sent rows plus the one already sent.
        assertEquals(4, count("10001", SendType.SUCCESSS));
        assertEquals(1, count("20002", SendType.WAIT));
    }

    @Test
    public void aFailedUploadMarksItsRowsFailedAndTheNextTickSendsThemAgain() throws Exception {
        Device.queue(activity, "10001", "first", SendType.WAIT);
        Device.queue(activity, "10001", "second", SendType.WAIT);
        // No server is running yet, so the first tick's upload fails.
        new SendDataPool(activity);
        nextTick();
        assertEquals(Arrays.asList("fail 2"), told);
        // Both rows are now FAIL, which the next tick treats as due again.
        assertEquals(2, count("10001", SendType.FAIL));

        server.start();
        try {
            nextTick();
        } finally {
            server.stop();
        }
        assertEquals(Arrays.asList("fail 2", "success 2"), told);
        assertEquals(2, count("10001", SendType.SUCCESSS));
    }
}

package com.beltevik.customerservice.activity;

import android.app.Activity;

/**
 * Customer-service chat screen.
 */
public class ChatActivity extends Activity {
    /**
     * IM id of the signed-in user; ChatAdapter shows that user's messages on the right.
     */
    public static String IMID;
}

/*
 * Runs one Robolectric test in which a bare Activity plays the game and the parts are driven in a
 * fixed order: pay, sign-in, push, analytics, the chat, emoji and pay-mode lists, the permission
 * prompt, the queued data upload and screen scaling. The main looper is paused, so anything a part
 * posts runs only when idle() or idleFor drains it, and results are read after such a drain. Each
 * step prints a "== " line through say, so the run reads as a transcript among the parts' own log
 * lines. The game field is set first and is shared by every step and by notifications().
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Looper;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltevik.customerservice.activity.ChatActivity;
import com.beltevik.customerservice.adapter.ChatAdapter;
import com.beltevik.customerservice.adapter.GifGridViewAdapter;
import com.beltevik.customerservice.inf.ChatItemChildOnclickListener;
import com.beltevik.customerservice.model.ChatMessageModel;
import com.beltevik.customerservice.model.CustomerMode;
import com.beltevik.customerservice.model.MessageSendType;
import com.beltevik.sdk.adapter.PayModeListAdapter;
import com.beltevik.sdk.dialog.PermissionPrompt;
import com.beltevik.sdk.modle.PayModeInfo;
import com.beltevik.sdk.tools.ResUtil;
import com.weltazo.database.dao.PostDataDAO;
import com.weltazo.em.SendType;
import com.weltazo.inf.OnSendListener;
import com.weltazo.tool.SendDataPool;
import com.zl.autolayout.attr.MinHeightAttr;
import com.zl.autolayout.attr.MinWidthAttr;
import com.zl.autolayout.config.AutoLayoutConfig;
import com.zl.autolayout.utils.DimenUtils;

import dataserver.DataServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

import org.cocos2dx.plugin.AnalyticsReyun;
import org.cocos2dx.plugin.IABBeltevik;
import org.cocos2dx.plugin.PushNotificationXG;
import org.cocos2dx.plugin.SocialBelteVik;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import testing.Lists;
import testing.Device;

/**
 * The host's part, run under Robolectric by `mvn -B test -Dtest=Example`: a game Activity creates
 * each plug-in and library part, calls what each offers and prints what comes back. The log lines
 * are the plug-ins', the SDK's and the stand-ins'.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Example {
    /**
     * Set once at the start of run(). notifications() and every part use it, so neither may run
     * before that.
     */
    private Activity game;

    /**
     * The "== " prefix sets the test's own lines apart from log lines written to the same stream.
     */
    private static void say(String line) {
        System.out.println("== " + line);
    }

    /**
     * Runs every task already due on the main looper without moving the fake clock. Delayed tasks
     * stay queued, which is why the push steps use idleFor to step time forward.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Pairs alternating arguments into a Hashtable, so table("a", "1", "b", "2") gives a=1 and
     * b=2. An odd count throws ArrayIndexOutOfBoundsException at the last key, a repeated key
     * keeps its later value, and a null key or value throws NullPointerException.
     */
    private static Hashtable<String, String> table(String... keysAndValues) {
        Hashtable<String, String> table = new Hashtable<String, String>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            table.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return table;
    }

    /**
     * Titles of all notifications the shadowed NotificationManager holds at this moment, read from
     * EXTRA_TITLE. A notification posted without a title adds null.
     */
    private List<String> notifications() {
        List<String> titles = new ArrayList<String>();
        for (Notification n : shadowOf(game.getSystemService(NotificationManager.class)).getAllNotifications()) {
            titles.add(n.extras.getString(Notification.EXTRA_TITLE));
        }
        return titles;
    }

    /**
     * Builds a local push due inMillis from now, with the date as yyyyMMdd and the time as HH:mm,
     * or HHmm when withColon is false, both in the default time zone. Starting from 09:58:30,
     * 120000 ms gives "10:00" or "1000". Seconds are dropped, so the stated minute can begin up to
     * a minute before the exact moment.
     */
    private JSONObject localPush(String title, long inMillis, boolean withColon) throws Exception {
        Date at = new Date(System.currentTimeMillis() + inMillis);
        return new JSONObject().put("title", title).put("content", "Your energy is full").put("sound", "")
                .put("date", new SimpleDateFormat("yyyyMMdd").format(at))
                .put("time", new SimpleDateFormat(withColon ? "HH:mm" : "HHmm").format(at));
    }

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        // setup() takes the Activity through create, start, postCreate, resume and visible, so it
        // is live before any part is built.
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // Fixes ANDROID_ID so that every run reads the same value from the secure settings.
        Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2b9c41d07e3a68");
        Device.defineManifestPermissions(game);
        // Initialised before any part is built. The last section prints the screen and design
        // sizes it holds.
        AutoLayoutConfig.init(game);

        say("Pay");
        IABBeltevik iap = new IABBeltevik(game);
        idle();
        iap.configDeveloperInfo(table("publicKey", "pk", "zoneID", "3", "accountID", "u-7"));
        iap.payForProduct(table("orderId", "o-1001", "productId", "gem60", "price", "6", "uid", "u-7", "name", "60 gems"));
        // A drain follows each order, so the first order's posted work runs before the second
        // order is placed.
        idle();
        iap.payForProduct(table("orderId", "o-1002", "productId", "gem300", "price", "30", "uid", "u-7", "name", "300 gems"));
        idle();
        iap.onPayInSucceeded(1, "t-1");
        iap.onPause();
        iap.onResume();
        idle();

        say("Sign-in");
        SocialBelteVik social = new SocialBelteVik(game);
        idle();
        social.login();
        idle();
        JSONObject info = new JSONObject().put("accountId", "7").put("roleName", "Hero").put("zoneId", "3")
                .put("roleCreateChannel", "google").put("loginChannel", "google").put("roleCreateTime", "1700000000")
                .put("logoutTime", "1700003600").put("townhallLevel", "5").put("vipLevel", "2")
                .put("totalRecharge", "36").put("fightPower", "1200");
        social.setUserInfo(info);
        info.remove("fightPower");
        social.setUserInfo(info);
        social.configDeveloperInfo(table("token", "tk-42"));
        idle();
        // getTextOfLatestToast gives null when no toast has been shown, which prints "toast:
        // null".
        say("toast: " + ShadowToast.getTextOfLatestToast());
        social.showUserCenter();
        social.logout();
        idle();

        say("Push");
        PushNotificationXG push = new PushNotificationXG(game);
        push.configDeveloperInfo(table("AccessId", "2100001", "AccessKey", "AK-1", "Account", "u-7"));
        say("token: " + push.getToken());
        // Background first: the pushes due in 2 and 3 minutes both fall inside the 4 minutes
        // stepped next.
        Device.setForeground(game, false);
        push.addLocalPush(localPush("Energy", 120000, true));
        push.addLocalPush(localPush("Daily gift", 180000, true));
        // idleFor moves the fake clock 4 minutes forward and runs each task whose time falls
        // inside that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
        // The shadow keeps each notification until it is cancelled, so the later listings also
        // hold these titles unless a part cancels them.
        say("in the background, notifications: " + notifications());
        Device.setForeground(game, true);
        push.addLocalPush(localPush("While playing", 120000, true));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
        say("in the foreground, notifications: " + notifications());
        Device.setForeground(game, false);
        push.addLocalPush(localPush("Cleared", 120000, true));
        // Clears after "Cleared" was added and before the HHmm push, so the next listing reflects
        // both the clear and the time written without a colon.
        push.clearLocalPushes();
        push.addLocalPush(localPush("No colon", 120000, false));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
        say("after clearLocalPushes and a time without a colon, notifications: " + notifications());
        push.onResume();
        push.onPause();

        say("Analytics");
        AnalyticsReyun analytics = new AnalyticsReyun(game);
        // Called twice on the same instance with different keys and channel. The track calls below
        // run only after both.
        analytics.initReyun(new JSONObject().put("gameKey", "GK-1").put("trackKey", "TK-1").put("channelId", "google"));
        analytics.initReyun(new JSONObject().put("gameKey", "GK-2").put("trackKey", "TK-2").put("channelId", "other"));
        idle();
        // Two accounts, each sent through the track calls and then through logEvent with the same
        // data as string maps.
        for (String account : new String[] { "u-7", "u-8" }) {
            analytics.trackRegister(account);
            analytics.trackLogin(account);
            analytics.trackPayment("tx-" + account, "card", "CNY", 6f);
            idle();
            analytics.logEvent("register", table("account", account, "serverId", "3", "roleName", "Hero"));
            analytics.logEvent("login", table("account", account, "level", "5", "serverId", "3", "roleName", "Hero"));
            analytics.logEvent("pay", table("transactionId", "tx2-" + account, "paymentType", "wallet",
                    "currencyType", "CNY", "currencyAmount", "30", "virtualCoinAmount", "300", "iapName", "gems",
                    "iapAmount", "1", "level", "5"));
        }
        say("device id: " + analytics.getDeviceId());
        analytics.onStop();
        analytics.onResume();
        analytics.onDestroy();
        idle();
        // Two more fresh instances: one with trackKey "closed", one with no gameKey. channelId is
        // put into the same object after it is printed, so the printed keys lack it.
        for (JSONObject keys : new JSONObject[] { new JSONObject().put("gameKey", "GK-3").put("trackKey", "closed"),
                new JSONObject().put("trackKey", "TK-4") }) {
            say("initReyun " + keys);
            AnalyticsReyun other = new AnalyticsReyun(game);
            other.initReyun(keys.put("channelId", "google"));
            idle();
            other.trackLogin("u-9");
            idle();
        }

        say("Chat list");
        // Set before the adapter is built. Per ChatActivity, ChatAdapter puts messages from this
        // id on the right.
        ChatActivity.IMID = "me";
        // Copies the pay-card drawable's raw bytes into a cache file, giving the image message and
        // the agent a real file path to load.
        File photo = new File(game.getCacheDir(), "photo.png");
        try (InputStream in = game.getResources().openRawResource(ResUtil.getDrawableId(game, "ilong_pay_card"));
                FileOutputStream out = new FileOutputStream(photo)) {
            out.write(in.readAllBytes());
        }
        // Base time in ms. The rows sit at t0, t0+1 min, t0+1.5 min and t0+6 min 40 s. Later adds
        // go to t0+11 min 40 s and t0-10 min.
        long t0 = 1700000000000L;
        ChatMessageModel failed = new ChatMessageModel("me", "text", "Still there?", t0 + 400000);
        failed.setSendStatu(MessageSendType.FAIL);
        ChatMessageModel sending = new ChatMessageModel("me", "pick", "I paid twice [ilong_emoji_smile]", t0 + 60000);
        sending.setSendStatu(MessageSendType.SENDING);
        // Arrays.asList is fixed-size, so it is copied into an ArrayList that can grow.
        ChatAdapter chat = new ChatAdapter(new ArrayList<ChatMessageModel>(Arrays.asList(
                new ChatMessageModel("agent", "text", "Hello, how can I help?", t0), sending,
                new ChatMessageModel("me", "image", photo.getPath(), t0 + 90000), failed)), game,
                new ChatItemChildOnclickListener() {
                    @Override
                    public void chatImageOnClik(View view, ChatMessageModel model) {
                        say("image tapped: " + model.getData());
                    }

                    @Override
                    public void sendFailOnclick(View view, int position, ChatMessageModel model) {
                        say("failed message tapped at " + position + ": " + model.getData());
                    }
                });
        chat.setCustomer(new CustomerMode(photo.getPath()));
        RecyclerView chatList = Lists.laidOut(game, chat);
        // Six real 100 ms sleeps, each followed by a drain, let background threads finish and then
        // run what they posted to the main looper.
        for (int i = 0; i < 6; i++) {
            Thread.sleep(100);
            idle();
        }
        for (int i = 0; i < chat.getItemCount(); i++) {
            TextView time = (TextView) Lists.row(chatList, i, "ilong_chat_time");
            // Type 1 is printed as right and any other type as left. The stamp shows only when the
            // time view is visible.
            say("row " + i + (chat.getItemViewType(i) == 1 ? " right" : " left")
                    + " stamp=" + (time.getVisibility() == View.VISIBLE ? time.getText() : "-")
                    + " text=" + ((TextView) Lists.row(chatList, i, "chat_message_text")).getText()
                    + " image=" + (((ImageView) Lists.row(chatList, i, "chat_message_image")).getDrawable() != null)
                    + " status=" + chat.getDatas().get(i).getSendStatu() + " statusShown="
                    + (Lists.row(chatList, i, "ilong_send_message_load").getVisibility() == View.VISIBLE));
        }
        // Taps the status view of row 3, the FAIL message. A call to sendFailOnclick prints
        // "failed message tapped at ...".
        Lists.row(chatList, 3, "ilong_send_message_load").performClick();
        chat.addDatas(new ChatMessageModel("agent", "text", "Refund is on its way", t0 + 700000));
        // Ten minutes before t0, so older than every row already in the list.
        chat.addDatas(new ArrayList<ChatMessageModel>(Arrays.asList(new ChatMessageModel("agent", "text", "Earlier", t0 - 600000))));
        chat.upLoadStatu(2, MessageSendType.SUCEESS);
        // Reads the models, not the views, so the stamp and status flags print as the adapter left
        // them after these changes.
        for (ChatMessageModel m : chat.getDatas()) {
            say("message " + m.getData() + " stamp=" + m.isShowTime() + " status=" + m.getSendStatu());
        }

        say("Emoji grid");
        GifGridViewAdapter emoji = new GifGridViewAdapter(new ArrayList<String>(Arrays.asList("[ilong_emoji_smile]", "[ilong_emoji_heart]")));
        emoji.setItemOnclick(new GifGridViewAdapter.ItemOnclick() {
            @Override
            public void OnClick(View view) {
                say("emoji tapped: " + view.getTag());
            }
        });
        RecyclerView emojiGrid = Lists.laidOut(game, emoji);
        for (int i = 0; i < 2; i++) {
            // Each cell's itemView is itself the TextView. Its text is a Spanned whose ImageSpan
            // count shows how many codes became images.
            Spanned cell = (Spanned) ((TextView) emojiGrid.findViewHolderForAdapterPosition(i).itemView).getText();
            say("cell " + i + " " + cell + " images=" + cell.getSpans(0, cell.length(), ImageSpan.class).length);
        }
        emojiGrid.findViewHolderForAdapterPosition(1).itemView.performClick();

        say("Pay-mode list");
        // Portrait then landscape, each with a new adapter over a fresh list.
        for (boolean isLand : new boolean[] { false, true }) {
            ArrayList<PayModeInfo> modes = new ArrayList<PayModeInfo>(Arrays.asList(
                    new PayModeInfo("Card", ResUtil.getDrawableId(game, "ilong_pay_card")),
                    new PayModeInfo("Wallet", ResUtil.getDrawableId(game, "ilong_pay_wallet"))));
            PayModeListAdapter payModes = new PayModeListAdapter(modes, game, isLand, new PayModeListAdapter.OnItemclickListener() {
                @Override
                public void onItemClick(int postion) {
                    say("pay mode tapped: " + postion);
                }
            });
            RecyclerView payList = Lists.laidOut(game, payModes);
            for (int i = 0; i < 2; i++) {
                say("isLand=" + isLand + " row " + i + " "
                        + ((TextView) Lists.row(payList, i, "ilong_activity_pay_mode_list_name")).getText() + " icon="
                        + (Lists.row(payList, i, "ilong_activity_pay_mode_list_icon").getBackground() != null)
                        + " selected=" + payList.findViewHolderForAdapterPosition(i).itemView.isSelected());
            }
            payList.findViewHolderForAdapterPosition(1).itemView.performClick();
        }

        say("Permission prompt");
        // Three prompts in a row. The first two see the same stored state and permissions; the
        // third sees a cleared one.
        for (int run = 1; run <= 3; run++) {
            if (run == 3) {
                // Clears the preferences file DeviceUtil keeps its values in, dropping the kept
                // device id along with anything else stored there. Both permissions are then
                // granted.
                game.getSharedPreferences("weltazo", 0).edit().clear().apply();
                shadowOf(game.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE,
                        android.Manifest.permission.POST_NOTIFICATIONS);
            }
            PermissionPrompt prompt = new PermissionPrompt(game) {
                @Override
                public void authorityPermission() {
                    say("authorityPermission");
                }
            };
            prompt.show();
            say("show() " + run + ": dialog showing=" + prompt.isShowing() + " cancelable=" + shadowOf(prompt).isCancelable());
            // Taps next only while the dialog is showing, since its views are reached through it.
            if (prompt.isShowing()) {
                prompt.findViewById(ResUtil.getId(game, "ilong_dialog_permission_next")).performClick();
            }
        }

        say("Data upload");
        // Queues four WAIT rows, three for app 10001 and one for 20002. The "6+1" amount holds a
        // '+', one of the characters VariableConfig.encodeMap escapes.
        Device.queue(game, "10001", "{\"event\":\"login\",\"uid\":\"u-7\"}", SendType.WAIT);
        Device.queue(game, "10001", "{\"event\":\"pay\",\"amount\":\"6+1\"}", SendType.WAIT);
        Device.queue(game, "10001", "{\"event\":\"logout\"}", SendType.WAIT);
        Device.queue(game, "20002", "{\"event\":\"other app\"}", SendType.WAIT);
        // A one-element array, because the listener and the lambda below can only capture
        // effectively final locals, yet they must set and read the flag.
        final boolean[] answered = new boolean[1];
        SendDataPool.onSendListener = new OnSendListener() {
            @Override
            public void onSuccess(int count) {
                say("onSuccess(" + count + ")");
                answered[0] = true;
            }

            @Override
            public void onFail(int count) {
                say("onFail(" + count + ")");
                answered[0] = true;
            }
        };
        // The server is started before the pool is set up, so the first tick has somewhere to
        // send.
        DataServer server = new DataServer();
        server.start();
        SendDataPool.getSdkCenterInit(game);
        for (int tick = 1; tick <= 3; tick++) {
            // Tick 2 stops the server and queues three more rows. Tick 3 restarts it with those
            // rows still in the table.
            if (tick == 2) {
                server.stop();
                for (String event : new String[] { "offline", "retry", "quit" }) {
                    Device.queue(game, "10001", "{\"event\":\"" + event + "\"}", SendType.WAIT);
                }
            } else if (tick == 3) {
                server.start();
            }
            // Reset before each tick, so only a listener call made during this tick makes the
            // supplier return true.
            answered[0] = false;
            Device.fiveMinutesLater(() -> answered[0]);
            // Prints the server's running count and last upload, then counts rows by status from
            // the table: SUCCESSS and FAIL for 10001, WAIT for 20002.
            say("tick " + tick + ": server received " + server.received.size() + " uploads, last "
                    + server.received.get(server.received.size() - 1) + "; app 10001 sent="
                    + PostDataDAO.getAllByAppIDAndSendStatu(game, "10001", SendType.SUCCESSS).size() + " failed="
                    + PostDataDAO.getAllByAppIDAndSendStatu(game, "10001", SendType.FAIL).size() + "; app 20002 waiting="
                    + PostDataDAO.getAllByAppIDAndSendStatu(game, "20002", SendType.WAIT).size());
        }
        server.stop();

        say("Screen scaling (screen " + AutoLayoutConfig.getScreenWidth() + "x" + AutoLayoutConfig.getScreenHeight()
                + " px, design " + AutoLayoutConfig.getDesignWidth() + "x" + AutoLayoutConfig.getDesignHeight() + ")");
        View view = new View(game);
        // Flags 1 to 4 for the same 300 px. Where generate returns null for a flag, that is
        // printed and nothing is applied.
        for (int flag = 1; flag <= 4; flag++) {
            MinWidthAttr width = MinWidthAttr.generate(300, flag);
            MinHeightAttr height = MinHeightAttr.generate(300, flag);
            if (width == null || height == null) {
                say("flag " + flag + ": width attr " + width + ", height attr " + height);
                continue;
            }
            width.apply(view);
            height.apply(view);
            say("flag " + flag + ": 300 px gives min width " + MinWidthAttr.getMinWidth(view) + ", min height "
                    + MinHeightAttr.getMinHeight(view));
        }
        // A dimension TypedValue whose data packs the number and its unit.
        TypedValue value = new TypedValue();
        value.type = TypedValue.TYPE_DIMENSION;
        for (int unit : new int[] { TypedValue.COMPLEX_UNIT_PX, TypedValue.COMPLEX_UNIT_DIP }) {
            // createComplexDimension packs 12 with the unit, so only the unit differs between the
            // two checks.
            value.data = TypedValue.createComplexDimension(12, unit);
            say("isPxVal(12 " + (unit == TypedValue.COMPLEX_UNIT_PX ? "px" : "dp") + ") = " + DimenUtils.isPxVal(value));
        }
        say("isPxVal(null) = " + DimenUtils.isPxVal(null));
    }
}

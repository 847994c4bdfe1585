/*
 * Robolectric tests for the chat list adapter and the emoji grid adapter, each shown in a real
 * RecyclerView inside a bare activity. The message helper puts the timestamp into the text, so a
 * row's text shows which message it holds and rows can be checked for order. One listener records
 * the tapped model or the failed row's position in clicks, showing which callback fired and with
 * what.
 */
package com.beltevik.customerservice.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.beltevik.customerservice.activity.ChatActivity;
import com.beltevik.customerservice.control.GifEditText;
import com.beltevik.customerservice.inf.ChatItemChildOnclickListener;
import com.beltevik.customerservice.model.ChatMessageModel;
import com.beltevik.customerservice.model.MessageSendType;
import com.zl.autolayout.config.AutoLayoutConfig;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testing.Lists;

@RunWith(RobolectricTestRunner.class)
public class ChatAdapterTest {
    private Activity activity;
    private final ArrayList<Object> clicks = new ArrayList<Object>();
    private final ChatItemChildOnclickListener listener = new ChatItemChildOnclickListener() {
        @Override
        public void chatImageOnClik(View view, ChatMessageModel model) {
            clicks.add(model);
        }

        @Override
        public void sendFailOnclick(View view, int position, ChatMessageModel model) {
            clicks.add(position);
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AutoLayoutConfig.init(activity);
        // Messages from "me" count as the local user's; the view-type assertions rely on this id.
        ChatActivity.IMID = "me";
    }

    private static ChatMessageModel message(String from, long time, MessageSendType status) {
        // The text embeds the time, so time 60000 gives "hi 60000", which the row assertions read
        // back.
        ChatMessageModel model = new ChatMessageModel(from, "text", "hi " + time, time);
        model.setSendStatu(status);
        return model;
    }

    private static ArrayList<ChatMessageModel> messages(ChatMessageModel... models) {
        return new ArrayList<ChatMessageModel>(Arrays.asList(models));
    }

    @Test
    public void showsEachMessageOnItsSideWithItsStatusAndTakesNewerAndOlderOnes() {
        ChatMessageModel failed = message("me", 200000, MessageSendType.FAIL);
        ChatAdapter adapter = new ChatAdapter(messages(message("agent", 0, MessageSendType.SUCEESS),
                message("me", 60000, MessageSendType.SENDING), failed), activity, listener);
        RecyclerView list = Lists.laidOut(activity, adapter);

        // View type 1 marks the local user's messages and -1 everyone else's, decided here by the
        // sender alone.
        assertEquals(Arrays.asList(-1, 1, 1), Arrays.asList(adapter.getItemViewType(0), adapter.getItemViewType(1),
                adapter.getItemViewType(2)));
        assertEquals("hi 60000", ((TextView) Lists.row(list, 1, "chat_message_text")).getText().toString());
        // Row 0 is stamped as the first message; row 1 comes only 60000 ms later, inside the
        // two-minute gap, so its stamp is gone.
        assertEquals(View.VISIBLE, Lists.row(list, 0, "ilong_chat_time").getVisibility());
        assertEquals(View.GONE, Lists.row(list, 1, "ilong_chat_time").getVisibility());
        assertEquals(View.GONE, Lists.row(list, 0, "ilong_send_message_load").getVisibility());
        assertEquals(View.VISIBLE, Lists.row(list, 1, "ilong_send_message_load").getVisibility());
        // Tapping the spinner of a message still sending reports nothing; only the failed row at
        // position 2 reaches sendFailOnclick.
        Lists.row(list, 1, "ilong_send_message_load").performClick();
        Lists.row(list, 2, "ilong_send_message_load").performClick();
        assertEquals(Arrays.<Object>asList(2), clicks);

        // A single model is appended as the newest, while a list is put in front as older history.
        adapter.addDatas(message("agent", 900000, MessageSendType.SUCEESS));
        adapter.addDatas(messages(message("agent", -600000, MessageSendType.SUCEESS)));
        Lists.layOut(list);
        String[] rows = new String[5];
        for (int i = 0; i < 5; i++) {
            rows[i] = ((TextView) Lists.row(list, i, "chat_message_text")).getText().toString();
        }
        // Rows now run oldest to newest: the prepended -600000 first, the appended 900000 last.
        assertEquals("[hi -600000, hi 0, hi 60000, hi 200000, hi 900000]", Arrays.toString(rows));
    }

    @Test
    public void stampsTheFirstMessageAndEachOneMoreThanTwoMinutesAfterTheLastStamp() {
        ArrayList<ChatMessageModel> models = new ArrayList<ChatMessageModel>();
        for (long time : new long[] { 0, 60000, 120000, 120001, 200000 }) {
            models.add(new ChatMessageModel("me", "text", "hi", time));
        }
        ChatAdapter adapter = new ChatAdapter(models, activity, listener);
        ChatMessageModel older = new ChatMessageModel("agent", "text", "hi", -300000);
        // The older message lands at index 0 and is stamped, which shifts the original five to
        // indices 1 to 5.
        adapter.addDatas(messages(older));

        boolean[] shown = new boolean[6];
        for (int i = 0; i < 6; i++) {
            shown[i] = adapter.getDatas().get(i).isShowTime();
        }
        // Stamps follow the last stamp, not the previous message: 0 is stamped; 120000 is exactly
        // two minutes after it and stays unstamped; 120001 is stamped; 200000 is only 79999 after
        // 120001.
        assertEquals("[true, true, false, false, true, false]", Arrays.toString(shown));
    }

    @Test
    public void clearSendSucceesDataKeepsOnlyTheNewestRunOfFailures() {
        ChatMessageModel fail1 = message("me", 1, MessageSendType.FAIL);
        ChatMessageModel fail2 = message("me", 2, MessageSendType.FAIL);
        ChatAdapter adapter = new ChatAdapter(messages(message("me", 0, MessageSendType.SUCEESS), fail1, fail2),
                activity, listener);
        // With a success before the failures, the two failures remain and come back newest first.
        adapter.clearSendSucceesData();
        assertEquals(Arrays.asList(fail2, fail1), adapter.getDatas());

        adapter = new ChatAdapter(messages(fail1, fail2), activity, listener);
        // With only failures the list is left as it was, order included.
        adapter.clearSendSucceesData();
        assertEquals(Arrays.asList(fail1, fail2), adapter.getDatas());
    }

    @Test
    public void deleteAndStatusUpdatesIgnorePositionsOutsideTheListAndTheLastRowGoes() {
        ChatMessageModel first = message("me", 0, MessageSendType.SENDING);
        ChatMessageModel second = message("me", 1, MessageSendType.SENDING);
        ChatAdapter adapter = new ChatAdapter(messages(first, second), activity, listener);
        RecyclerView list = Lists.laidOut(activity, adapter);
        // Position 2 lies past the two-item list, so this status change is dropped and second
        // stays SENDING.
        adapter.upLoadStatu(2, MessageSendType.FAIL);
        adapter.upLoadStatu(0, MessageSendType.SUCEESS);
        // -1 and 2 are outside the list and remove nothing; 1 then removes second from the data.
        adapter.deleteIndexData(-1);
        adapter.deleteIndexData(2);
        adapter.deleteIndexData(1);
        // After both the data and the view removal and a fresh layout, no holder remains at
        // position 1.
        adapter.deleteIndexView(1);
        Lists.layOut(list);

        assertEquals(Arrays.asList(first), adapter.getDatas());
        assertNull(list.findViewHolderForAdapterPosition(1));
        assertSame(MessageSendType.SUCEESS, first.getSendStatu());
        assertSame(MessageSendType.SENDING, second.getSendStatu());
    }

    @Test
    public void emojiCellShowsItsCodeAsAnImageAndATapReportsTheCode() {
        final ArrayList<Object> tapped = new ArrayList<Object>();
        GifGridViewAdapter adapter = new GifGridViewAdapter(
                new ArrayList<String>(Arrays.asList("[ilong_emoji_smile]", "[no_such_emoji]")));
        adapter.setItemOnclick(new GifGridViewAdapter.ItemOnclick() {
            @Override
            public void OnClick(View view) {
                tapped.add(view.getTag());
            }
        });
        RecyclerView list = Lists.laidOut(activity, adapter);

        GifEditText smile = (GifEditText) list.findViewHolderForAdapterPosition(0).itemView;
        Spanned text = (Spanned) smile.getText();
        // The known code renders as exactly one ImageSpan while the unknown one keeps plain text.
        assertEquals(1, text.getSpans(0, text.length(), ImageSpan.class).length);
        Spanned plain = (Spanned) ((GifEditText) list.findViewHolderForAdapterPosition(1).itemView).getText();
        assertEquals(0, plain.getSpans(0, plain.length(), ImageSpan.class).length);
        smile.performClick();
        // The click listener receives the cell, whose tag holds the emoji code it shows.
        assertEquals(Arrays.<Object>asList("[ilong_emoji_smile]"), tapped);
    }
}

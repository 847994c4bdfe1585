/*
 * Callbacks for taps inside a chat row: one for a message's image, and one for a failed message
 * together with its row position.
 */
package com.beltevik.customerservice.inf;

import android.view.View;

import com.beltevik.customerservice.model.ChatMessageModel;

public interface ChatItemChildOnclickListener {
    void chatImageOnClik(View view, ChatMessageModel model);

    void sendFailOnclick(View view, int position, ChatMessageModel model);
}

/*
 * Holds one message's sender, kind, content and time, plus two display states, the stamp flag and
 * the send status, which callers change through setters.
 */
package com.beltevik.customerservice.model;

/**
 * One chat message. type is "text", "pick" or "image"; data is the text or the image's address.
 * A message nobody marked is taken as sent.
 */
public class ChatMessageModel {
    public String type;
    private String fromId;
    private String data;
    private long time;
    /**
     * False until a caller sets it. Nothing here decides when a stamp shows.
     */
    private boolean showTime;
    private MessageSendType sendStatu = MessageSendType.SUCEESS;

    public ChatMessageModel(String fromId, String type, String data, long time) {
        this.fromId = fromId;
        this.type = type;
        this.data = data;
        this.time = time;
    }

    public String getData() {
        return data;
    }

    public long getTime() {
        return time;
    }

    public boolean isShowTime() {
        return showTime;
    }

    public void setShowTime(boolean showTime) {
        this.showTime = showTime;
    }

    public MessageSendType getSendStatu() {
        return sendStatu;
    }

    public void setSendStatu(MessageSendType sendStatu) {
        this.sendStatu = sendStatu;
    }

    /**
     * True when the message was sent by the user with this IM id.
     */
    public boolean ismy(String imId) {
        // A null imId is never the user's, and a message with a null fromId matches no id.
        return imId != null && imId.equals(fromId);
    }
}

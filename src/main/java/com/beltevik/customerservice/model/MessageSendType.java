/*
 * States a chat message's send can be in. ChatMessageModel starts each message at SUCEESS.
 */
package com.beltevik.customerservice.model;

public enum MessageSendType {
    SENDING, FAIL, SUCEESS
}

package com.beltevik.sdk.modle;

/** Stand-in of the sign-in and billing SDK's signed-in user; the plug-ins read none of it. */
public class UserInfo {
}

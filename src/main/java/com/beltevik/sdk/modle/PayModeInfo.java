/*
 * Holds a pay mode's name and icon, fixed once built since there are no setters.
 */
package com.beltevik.sdk.modle;

/**
 * A way to pay: its name and its icon (a drawable id).
 */
public class PayModeInfo {
    private String payModeName;
    /**
     * 0 when the drawable lookup found no such name.
     */
    private int payModeIcon;

    public PayModeInfo(String payModeName, int payModeIcon) {
        this.payModeName = payModeName;
        this.payModeIcon = payModeIcon;
    }

    public String getPayModeName() {
        return payModeName;
    }

    public int getPayModeIcon() {
        return payModeIcon;
    }
}

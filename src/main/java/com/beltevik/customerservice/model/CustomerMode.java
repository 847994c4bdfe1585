/*
 * Holds only the agent's head image, as given. The test passes a local file path.
 */
package com.beltevik.customerservice.model;

/**
 * The customer-service agent the user is talking to.
 */
public class CustomerMode {
    private String headerimg;

    public CustomerMode(String headerimg) {
        this.headerimg = headerimg;
    }

    public String getHeaderimg() {
        return headerimg;
    }
}

/*
 * Holds the state, order id and extension that U8OrderUtils.getOrder reads from the order server's
 * JSON answer; these are fixed once built, and the order id and extension are null when the answer
 * lacks them.
 */
package com.elnovik.sdk.impl;

/**
 * The order server's answer to an order request: its state (1 is an order to pay, 13 a closed
 * payment), the order id and the extension.
 */
public class U8Order {

    private int state;
    private String order;
    private String extension;

    public U8Order(int state, String order, String extension) {
        this.state = state;
        this.order = order;
        this.extension = extension;
    }

    public int getState() {
        return state;
    }

    public String getOrder() {
        return order;
    }

    public String getExtension() {
        return extension;
    }
}

/*
 * Mutable event carrying an int type; OrderFragment reloads its visible lists only when the type
 * is 0.
 */
package com.selrorix.android.apps.customer.orders;

public class OrderEvent {

    int type;

    public OrderEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}

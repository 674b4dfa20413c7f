/*
 * Lists the connection events treated as suspicious, each pairing a human-readable message with a
 * short action identifier.
 */
package com.lanrilor.bizlib.model;

public enum SuspiciousEventType {

    USB_HOST_CONNECTED("USB Device Connected", "USBConnected"),
    BLUETOOTH_CONNECTED("Bluetooth Device Connected", "BluetoothConnected");

    /**
     * eventMessage is display text, while action is the compact identifier, for example
     * "USBConnected" for USB_HOST_CONNECTED.
     */
    public final String eventMessage;
    public final String action;

    SuspiciousEventType(String eventMessage, String action) {
        this.eventMessage = eventMessage;
        this.action = action;
    }

    public String getAction() {
        return action;
    }

    public String getEventMessage() {
        return eventMessage;
    }
}

/*
 * Checked exception that carries only a message, with no cause.
 */
package com.lanrilor.agent.exception;

@SuppressWarnings("serial")
public class LanriLorDeviceException extends Exception {

    public LanriLorDeviceException(String message) {
        super(message);
    }
}

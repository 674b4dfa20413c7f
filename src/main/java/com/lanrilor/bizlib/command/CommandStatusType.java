package com.lanrilor.bizlib.command;

/**
 * Status of the last command, sent to the console in the status element of each command request;
 * value is the number on the wire.
 */
public enum CommandStatusType {
    /**
     * These numbers go to the console and must stay as they are.
     */
    IDLE(0),
    SUCCESS(1),
    FAILURE(2);

    public final int value;

    CommandStatusType(final int value) {
        this.value = value;
    }
}

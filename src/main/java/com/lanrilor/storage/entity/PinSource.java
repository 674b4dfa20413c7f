package com.lanrilor.storage.entity;

/**
 * Where a host's pins came from: the console's auto-discovery (trust service) endpoint or the
 * device services (DS) pin endpoint. The number is what the pin_source column stores.
 */
public enum PinSource {
    AUTODISCOVERY(1),
    DS(2);

    /**
     * The number is persisted in pin_source, so an existing value must never be renumbered or
     * reused.
     */
    private final int value;

    PinSource(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

package com.lanrilor.storage.entity;

/**
 * Form of a stored pin: V1 pins are the public key in hex, V2 pins are a Base64 DER certificate
 * whose public key is pinned. The number is what the pin_version column stores (1 by default).
 */
public enum PinVersion {
    V1(1),
    V2(2);

    /**
     * Stored in pin_version; changing a number would misread pins that are already saved.
     */
    private final int value;

    PinVersion(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

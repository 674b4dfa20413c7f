package com.lanrilor.sdk;

import androidx.annotation.IntRange;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * An annotation that allows executing the method in the specific state of the device.
 * It is used to mark the calling functions that can be allowed in particular device state.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AccessibleMode {

    /**
     * Denotes that the annotated element is safe to execute irrespective of the state of the device.
     */
    int ALLOW_UNCONDITIONALLY = 0b001;

    /**
     * Denotes that the annotated element can be executed in the lock state.
     */
    int ALLOW_IN_LOCK_STATE = 0b010;

    /**
     * Denotes that the annotated element is accessible only to LanriLor apps.
     */
    int ALLOW_AW_APP_ONLY = 0b100;

    /**
     * All three flags combined, which is 0b111 = 7; value() must lie from 1 to 7.
     */
    int MAX = ALLOW_UNCONDITIONALLY | ALLOW_IN_LOCK_STATE | ALLOW_AW_APP_ONLY;

    /**
     * 0 lies outside the allowed range of value().
     */
    int DEFAULT = 0;

    @IntRange(from = ALLOW_UNCONDITIONALLY, to = MAX)
    int value();
}

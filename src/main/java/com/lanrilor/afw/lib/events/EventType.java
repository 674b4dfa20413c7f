/*
 * Names the event kinds: enrollment, provisioning, work, data reset, wipe and rooted device.
 */
package com.lanrilor.afw.lib.events;

public enum EventType {
    ENROLLMENT,
    PROVISIONING,
    ANDROID_FOR_WORK,
    RESET_APPLICATION_DATA,
    AFW_WIPE_EVENT,
    DEVICE_ROOTED_EVENT,
}

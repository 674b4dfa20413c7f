package com.lanrilor.agent.onboardingv2;

/**
 * Where an enrollment (onboarding) was started from.
 */
public enum EntryPoint {
    /**
     * The order of these constants fixes each one's ordinal, so a new entry point belongs at the
     * end.
     */
    Undefined,
    DeviceOwnerReceiver,
    ManagedDeviceProvision,
    SDKAutoEnrollment
}

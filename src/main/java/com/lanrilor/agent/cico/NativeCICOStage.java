package com.lanrilor.agent.cico;

/**
 * The steps of a native (multi-user) shared-device check-out and check-in that
 * NativeCICOProcessor.processStage runs.
 */
public enum NativeCICOStage {
    /**
     * One constant per stage; values() returns them in this order.
     */
    CREATE_SECONDARY_USER,
    STAGE_DEVICE,
    CHECK_IN,
    MIGRATE_CICO,
    SWITCH_USER,
    ADD_ACCOUNT,
    HANDLE_REBOOT
}

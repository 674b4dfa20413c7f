/*
 * Names the stages that the library's activation chain moves through, ending with Completed.
 */
package com.lanrilor.afw.lib.activation.chain;

public enum LibraryStageType {

    Enrollment,
    PreProvisioning,
    Provisioning,
    GalreZoAccountRegistration,
    WipeContainer,
    ClearContainerData,
    Completed;
}

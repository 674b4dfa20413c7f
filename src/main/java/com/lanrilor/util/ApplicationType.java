package com.lanrilor.util;

/**
 * What kind of app a package is to the SDK's trust checks: one of the maker's own apps (listed in
 * the app categories), a third-party SDK app that is implicitly trusted, or any other app, whose
 * trust rests on its signature or installer source.
 */
public enum ApplicationType {
    VMWARE_APP,
    /**
     * Trusted by being listed; its signature and installer source are not what decide.
     */
    NON_VMWARE_SDK_LISTED,
    NON_VMWARE_APP
}

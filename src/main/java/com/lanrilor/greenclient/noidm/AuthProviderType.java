/*
 * Lists the two supported authentication providers and maps a provider name to one of them,
 * ignoring letter case.
 */
package com.lanrilor.greenclient.noidm;

public enum AuthProviderType
{
    WORKSPACE,
    MDM;
    
    /**
     * Names match case-insensitively, so "mdm" and "Mdm" both give MDM. Any other name throws, and
     * a null name fails on the first equalsIgnoreCase call.
     */
    public static AuthProviderType fromString(String providerName) {
        if (providerName.equalsIgnoreCase(WORKSPACE.name())) {
            return WORKSPACE;
        }
        if (providerName.equalsIgnoreCase(MDM.name())) {
            return MDM;
        }
        throw new IllegalArgumentException("unsupported authProvider type : " +
                                                   providerName);
    }
}

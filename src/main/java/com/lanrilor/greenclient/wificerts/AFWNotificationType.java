package com.lanrilor.greenclient.wificerts;

/**
 * This identifies the different types of messages that can be received from
 * AFW.
 */
public enum AFWNotificationType
{
    /**
     * Any code that matches these by name() breaks if they are renamed.
     */
    CRED_STORE,
    ENTERPRISE_EAP_PASSWORD,
    WIFI_CERT_INSTALL;
	
}

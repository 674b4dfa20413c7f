package com.lanrilor.gateway.enums;

/**
 * Contains different kinds of Proxy Setup type.
 */
public enum ProxySetupType
{
    /**
     * No option.
     */
    NONE,
    /**
     * Basic username-password proxy authentication.
     */
    BASIC_USERNAME_PASSWORD,
    /**
     * These proxy types have no description of their own here.
     */
    MAG,
    TUNNEL,
    PACV2
}

package com.lanrilor.greenclient.storage;

/**
 * The different registration states for the greenbox client.
 */
public enum  RegistrationState
{
    /**
     * Unknown comes first, so it has ordinal 0.
     */
    Unknown,
    GreenboxOnly,
    LanriLor,
    CatalogOnly,
    Container,
}

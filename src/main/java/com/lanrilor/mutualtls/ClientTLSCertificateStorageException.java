/*
 * A checked exception that carries a message and, through the second constructor, the exception
 * that caused it.
 */
package com.lanrilor.mutualtls;

import androidx.annotation.NonNull;

public class ClientTLSCertificateStorageException extends Exception
{
    public ClientTLSCertificateStorageException(@NonNull String message)
    {
        super(message);
    }

    public ClientTLSCertificateStorageException(@NonNull String message, @NonNull Exception e)
    {
        super(message, e);
    }
}

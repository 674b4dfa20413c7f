/*
 * Unchecked exception for an invalid user catalog context; it passes its detail message straight
 * to RuntimeException.
 */
package com.lanrilor.greenclient.network.communication;

public class InvalidUserCatalogContextException  extends RuntimeException {
    public InvalidUserCatalogContextException(String detailMessage)
    {
        super(detailMessage);
    }
}

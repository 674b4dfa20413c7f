/*
 * Unchecked exception for an invalid access token; it carries only a detail message.
 */
package com.lanrilor.greenclient.network.communication;

public class InvalidAccessTokenException extends RuntimeException
{
    public InvalidAccessTokenException(String detailMessage)
    {
        super(detailMessage);
    }
}

/*
 * Checked exception whose getMessage returns only its public, settable message field.
 */
package com.lanrilor.gateway;

public class GatewayException extends Exception
{
    public static final long serialVersionUID = 1L;
    public String message;

    @Override
    public String getMessage()
    {
        return message;
    }
}

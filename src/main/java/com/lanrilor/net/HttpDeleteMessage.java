package com.lanrilor.net;

/**
 * Inherits from {@link com.lanrilor.net.HttpGetMessage} as we need nearly identical behavior
 * apart from the actual request method string.
 */
public abstract class HttpDeleteMessage extends HttpGetMessage {

    @Override
    public String getRequestMethod() {
        // Only the method string differs; GET handling of the body still applies.
        return "DELETE";
    }

    protected HttpDeleteMessage() {
        // No URL is passed, so subclasses must supply the endpoint elsewhere.
        super(null);
    }

}

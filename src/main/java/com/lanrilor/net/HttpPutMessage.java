package com.lanrilor.net;

/**
 * Inherits from {@link com.lanrilor.net.HttpPostMessage} as we need nearly identical behavior
 * apart from the actual request method string.
 */
public abstract class HttpPutMessage extends HttpPostMessage {

    @Override
    public String getRequestMethod() {
        // Only the method string differs; POST body signing still applies.
        return "PUT";
    }

    protected HttpPutMessage() {
        // No URL is passed, so subclasses must supply the endpoint elsewhere.
        super(null);
    }
}

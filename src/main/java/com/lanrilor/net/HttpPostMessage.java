package com.lanrilor.net;

import app.util2.StreamUtils;
import app.util2.Reporter;
import app.sdk.migration.net.MigrationHelper;

import java.io.IOException;

public abstract class HttpPostMessage extends BaseMessage {

    public HttpPostMessage(String url) {
        super(url);
    }

    @Override
    @Deprecated
    public abstract byte[] getPostData();

    /**
     * Returns the Content-Type header to be used in constructing the HTTP post.
     *
     * @return Content Type or MIME Type for the request
     */
    @Override
    public abstract String getContentType();

    @Override
    public String getRequestMethod() {
        return "POST";
    }

    @Override
    public boolean onPreSend() {
        // Sending is skipped when the migration helper does not allow this concrete message class.
        return MigrationHelper.Companion.getInstance().isAllowed(getClass());
    }

    @Override
    public void setHMACRequestBody() {
        try {
            // The content type goes with the body; a null type is stored as empty by HMACHeader.
            // On a read failure neither is set and the request is still signed with whatever body
            // was there before.
            mHMACHeader.setBodyWithType(StreamUtils.readFully(getPostDataInput()), getContentType());
        } catch (IOException e) {
            Reporter.error("IO Exception while reading the post data Input stream");
        }
    }
}

/*
 * Base for GET requests: sending proceeds only if MigrationHelper allows the concrete subclass,
 * and the fully read post data becomes the HMAC header's body source.
 */
package com.lanrilor.net;

import app.util2.StreamUtils;
import app.util2.Reporter;
import app.sdk.migration.net.MigrationHelper;

import java.io.IOException;

public abstract class HttpGetMessage extends BaseMessage {

    public HttpGetMessage(String url) {
        super(url);
    }

    @Override
    public String getRequestMethod() {
        return "GET";
    }

    @Override
    public boolean onPreSend() {
        return MigrationHelper.Companion.getInstance().isAllowed(getClass());
    }

    @Override
    public void setHMACRequestBody() {
      try {
        mHMACHeader.setBody(StreamUtils.readFully(getPostDataInput()));
      } catch (IOException e) {
        // The header's body is then left as it was.
        Reporter.error("IO Exception while reading the post data Input stream");
      }
    }
}

/*
 * Posts a command status report to the server as an XML document and keeps the server's text
 * reply. getPostData writes a cmd element holding the device uid, the numeric status and an
 * optional cmdId, then calls writeCustomBody so that subclasses can add their own elements before
 * the closing tag. status and commandId can be changed through their setters, and each later call
 * to getPostData reads the new values. onResponse stores the trimmed reply in response, and
 * clearResponse resets it to empty.
 */
package com.lanrilor.bizlib.command;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.net.HttpPostMessage;

import app.util2.Logger2;
import d.a.i.net.ServerAddress;
import app.securechannel.KeyNamed;
import app.debug.AppDebugFlags;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

@SuppressWarnings("HardCodedStringLiteral")
public class CommandMessage extends HttpPostMessage implements KeyNamed {

    public CommandStatusType status;
    /**
     * Starts empty rather than null; onResponse only overwrites it with a non-empty reply, so an
     * empty reply keeps the previous text until clearResponse runs.
     */
    public String response = "";
    public String commandId;
    public final Context context;
    public final ServerAddress serverAddress;

    public CommandMessage(final Context context, final CommandStatusType status, final String commandUUID,
                   final String userAgent, final ServerAddress serverAddress)
    {
        super(userAgent);
        this.status = status;
        this.commandId = commandUUID;
        this.context = context;
        this.serverAddress = serverAddress;
    }

    public void setStatus(final CommandStatusType status) {
        this.status = status;
    }

    public void setCommandId(final String commandId) {
        this.commandId = commandId;
    }

    @SuppressWarnings("unused")
    public void writeCustomBody(final XmlSerializer s) throws IllegalArgumentException, IllegalStateException, IOException {
        //NO-OP, subclasses can override
    }

    @Override
    public String getKeyName() {
        return "commandProcessor";
    }

    public void clearResponse() {
        response = "";
    }

    public String getResponse() {
        return response;
    }

    @Override
    public int getConnectionTimeout() {
        // 60 * 1000 = 60,000 ms, or 60 seconds, which is the same value getSoTimeout returns.
        return 60*1000;
    }

    @Override
    public String getContentType() {
        return "text/xml";
    }

    @Override
    public byte[] getPostData() {
        final XmlSerializer s = Xml.newSerializer();
        final StringWriter writer = new StringWriter();

        try {
            s.setOutput(writer);
            s.startDocument("UTF-8", true);
            s.startTag("", "cmd");

            s.startTag("", "uid");
            String deviceUid = LanriLorDevice.getAwDeviceUid(context);
            // Only the uid's length is logged, not its value; a null uid would throw here and fall
            // into the catch below.
            Logger2.verbose("CommandMessage", "command uid length " + deviceUid.length());
            s.text(deviceUid);
            s.endTag("", "uid");

            s.startTag("", "status");
            // Writes the numeric value field of status rather than the enum name.
            s.text(String.valueOf(status.value));
            s.endTag("", "status");

            // The cmdId element is left out for a null or empty id; SdkCommandMessage, for
            // example, passes "" and so never sends one.
            if (!TextUtils.isEmpty(commandId)) {
                s.startTag("", "cmdId");
                s.text(commandId);
                s.endTag("", "cmdId");
            }

            writeCustomBody(s);

            s.endTag("", "cmd");
            s.endDocument();

            final String xml = writer.toString();

            if (AppDebugFlags.getDebuggable()){
                // Sensitive data: shows device information that will be sent
                Logger2.info("Command Message:" + xml);
            }
            return xml.getBytes();
        } catch(Exception e) {
            Logger2.error("Error in forming the Xml document to send to the command endpoint.", e);
            return new byte[0];
        }
    }

    @Override
    public ServerAddress getServerAddress() {
        return serverAddress;
    }

    @Override
    public int getSoTimeout() {
        return 60*1000;
    }

    @Override
    public void onResponse(final byte[] resultData) {
        if (resultData != null) {
            // The reply is trimmed before it is checked, so a reply made only of whitespace leaves
            // response unchanged.
            final String contents = new String(resultData).trim();

            if (!TextUtils.isEmpty(contents)) {
                response = contents;
            }
        }
    }
}

/*
 * Sends an XML plist describing the device to an enrollment server URL and keeps the text reply.
 * getPostData fills a plist dictionary with the device UID, an optional challenge, versions,
 * platform, product, access rights and app type, then serializes it and logs it with the challenge
 * masked. onResponse reads the reply into response, which getResponse exposes. response is ""
 * until a reply arrives, and the 75-second timeouts apply to both connecting and reading.
 */
package com.lanrilor.agent.enrollment;

import android.util.Xml;

import androidx.annotation.VisibleForTesting;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.net.HttpPostMessage;

import app.debug.AppDebugFlags;
import app.init.Preconditions;
import app.util2.Logger2;
import d.a.i.net.ServerAddress;
import app.plist.PlistDict;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.xmlpull.v1.XmlSerializer;

public class EnrollmentMessage extends HttpPostMessage
{
    public String response;
    public final String challenge;
    public final String serverUrl;
    
    public EnrollmentMessage(String serverUrl)
    {
        // Passes an empty challenge, so the request leaves out the CHALLENGE key.
        this( serverUrl, "" );
    }

    public EnrollmentMessage(String serverUrl, String challenge)
    {
        super(AfwApp.getUserAgentString());
        this.response = "";
        this.challenge = challenge;
        this.serverUrl = serverUrl;
    }

    @Override
    public String getContentType()
    {
        return "text/xml";
    }

    @Override
    public String getRequestMethod()
    {
        return "POST";
    }

    @Override
    public byte[] getPostData()
    {
        XmlSerializer xmlSerializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try
        {
            xmlSerializer.setOutput(writer);
            xmlSerializer.startDocument("UTF-8", true);
            xmlSerializer.startTag("", "plist");

            PlistDict enrollmentXml = new PlistDict();
            enrollmentXml.put("UDID", LanriLorDevice.getAwDeviceUid(AfwApp.getAppContext()));
            
            if( challenge != null && challenge.length() > 0 )
            {
                enrollmentXml.put("CHALLENGE", challenge);
            }

            enrollmentXml.put("VERSION", LanriLorDevice.getReleaseVersion());
            enrollmentXml.put("OSVERSION", LanriLorDevice.getReleaseVersion());
            // The platform goes out as the text "5", the same number GetGalreZoUserTokenMessage
            // sends as Device Type and the group code path carries.
            enrollmentXml.put("PLATFORM", String.valueOf(5));
            enrollmentXml.put("PRODUCT", getProduct());
            enrollmentXml.put("ACCESSRIGHTS", "4096");
            // The application type from the client info is sent as its int, turned into text like
            // every other plist value.
            enrollmentXml.put("APPTYPE", String.valueOf( AfwApp.getAppContext()
                                                                .getClientInfo().getApplicationType().getInt()));
            enrollmentXml.writeDict(xmlSerializer);

            xmlSerializer.endTag("", "plist");
            xmlSerializer.endDocument();
            
            String enrollmentXmlString = writer.toString();

            // The challenge is a secret, so it is masked before logging.
            String loggedXmlString = ( challenge != null && challenge.length() > 0 )
                    ? enrollmentXmlString.replace(challenge, "****")
                    : enrollmentXmlString;
            Logger2.info("Enrollment XML:\r\n" + loggedXmlString);

            return enrollmentXmlString.getBytes();
        }
        catch(Exception e)
        {
            Logger2.error("Error in forming the enrollment XML.", e);
        }

        // On any failure the method returns an empty array rather than null.
        return new byte[0];
    }

    @VisibleForTesting
    public String getProduct() {
        return android.os.Build.PRODUCT;
    }

    @Override
    public int getConnectionTimeout()
    {
        return 75 * 1000; //75 seconds.
    }

    @Override
    public int getSoTimeout()
    {
        return 75 * 1000; //75 seconds.
    }

    @Override
    public void onResponse(byte[] result)
    {
        // result must be non-null; this is checked before any stream is created.
        Preconditions.requireNonNull(result);
        InputStream in = new ByteArrayInputStream(result);
        StringBuilder builder = new StringBuilder();
        String temp;
        Reader lineReader = null;
        BufferedReader bufferedReader = null;
        try
        {
            lineReader = new InputStreamReader(in);
            bufferedReader = new BufferedReader(lineReader);
            // Lines are appended without their line breaks, so a multi-line reply becomes one
            // string, which is then trimmed.
            while ((temp = bufferedReader.readLine()) != null)
            {
                builder.append(temp);

                // A line is logged only when the debuggable flag is set, and a line containing
                // "AdminPasscode" is never logged.
                if (AppDebugFlags.readDebuggableFlag(AfwApp.getAppContext()) && !temp.contains("AdminPasscode"))
                {
                    Logger2.info(temp);
                }
            }
            builder.trimToSize();
            response = builder.toString().trim();
        }
        catch (IOException ex)
        {
            // If reading fails, response keeps its prior value, which is "" on a fresh message.
            Logger2.error("There was an error in reading the response from LanriLor.", ex);
        }finally {
            // closeQuietly ignores errors on close, so all three objects are closed even if one of
            // them fails.
            IOUtils.closeQuietly(in);
            IOUtils.closeQuietly(bufferedReader);
            IOUtils.closeQuietly(lineReader);
        }
    }

    @Override
    public ServerAddress getServerAddress()
    {
        // The address is built fresh from serverUrl on each call.
        return ServerAddress.create(serverUrl, true);
    }

    public String getResponse()
    {
        return response;
    }

    /**
     * The console's version, from the x-aw-version header of the response (the header that the
     * beacon reads it from too); null when the response carried none.
     */
    public String getServerVersion()
    {
        List<String> values = getHeaderValue("x-aw-version");
        if (values == null || values.isEmpty())
        {
            return null;
        }
        String version = values.get(0);
        return version == null ? null : version.trim();
    }
}

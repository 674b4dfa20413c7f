/*
 * Fetches a URL's body over HTTPS and returns it in a SCEPDataResponse, turning I/O failures into
 * an error code instead of throwing. The static sendRequest builds a fresh request object for
 * every call but takes the direct-connection flag from a shared, lazily created instance, so
 * calling setUseDirectConnection on getInstance() steers all later static requests. send upgrades
 * http to https, opens the connection with or without the system proxy, reads the whole stream
 * into memory and closes it in a finally block.
 */
package com.lanrilor.sdk.certificate.scep.network;

import androidx.annotation.Keep;
import androidx.annotation.VisibleForTesting;

import com.lanrilor.sdk.certificate.scep.logging.SCEPLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;

/**
 * Encapsulates information needed to obtain data from the network.
 */
@Keep
public class SCEPDataRequest
{
    public static final String TAG = "SCEPDataRequest";
    public static SCEPDataRequest instance;
    /**
     * Once set, by an earlier send or by setURL, this URL is reused, and the url argument of later
     * send calls on the same object only appears in the log.
     */
    public URL url;
    public boolean useDirectConnection = false;

    public static SCEPDataRequest getInstance()
    {
        if(instance == null)
            instance = new SCEPDataRequest();

        return instance;
    }

    public static SCEPDataResponse sendRequest(String url, String contentType)
    {
        return new SCEPDataRequest().send(url, contentType, getInstance().useDirectConnection);
    }

    /**
     * Executes a SCEP data request.
     *
     * @param url the URL to execute the request to
     * @return the response from the HTTP request, as a {@link SCEPDataResponse}.
     */
    public SCEPDataResponse send(String url, String contentType, boolean direct)
    {
        SCEPLog.d(TAG, "Sending SCEP request to: " + url);
        SCEPDataResponse result = new SCEPDataResponse();
        InputStream inputStream = null;

        try
        {
            // A null url throws NullPointerException here, which escapes because only IOException
            // is caught.
            if(url.startsWith("http://"))
            {
                url = url.replace("http://", "https://");
            }
            if (this.url == null) {
                // A malformed address throws MalformedURLException, which is an IOException, so it
                // comes back as NETWORK_ERROR.
                this.url = new URL(url);
            }
            URLConnection connection;

            if(direct)
            {
                connection = this.url.openConnection(Proxy.NO_PROXY);
            }
            else
            {
                connection = this.url.openConnection();
            }

            if(contentType != null && contentType.length() > 0)
            {
                connection.setRequestProperty("Content-Type", contentType);
            }

            inputStream = connection.getInputStream();
            // available() only sizes the first allocation; the loop reads until end of stream, and
            // the output array grows as needed.
            ByteArrayOutputStream out = new ByteArrayOutputStream(inputStream.available());
            byte[] buf = new byte[1024];
            int n;

            while((n = inputStream.read(buf)) != -1)
            {
                out.write(buf, 0, n);
            }

            result.content = out.toByteArray();
            result.contentType = connection.getContentType();
        }
        catch(IOException e)
        {
            String message = e.getMessage();

            SCEPLog.e(TAG, message, e);
            // On failure, content and contentType stay null; on success, errorCode keeps its
            // default of 0.
            result.errorCode = SCEPDataResponse.ErrorCodes.NETWORK_ERROR;
            result.errorDescription = message;
        }
        finally
        {
            if(inputStream != null)
            {
                try
                {
                    inputStream.close();
                }
                catch(IOException e)
                {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    public void setURL(URL value)
    {
        url = value;
    }

    public void setUseDirectConnection(boolean useDirectConnection)
    {
        this.useDirectConnection = useDirectConnection;
    }
}

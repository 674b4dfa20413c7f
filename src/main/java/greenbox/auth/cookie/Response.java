/*
 * Holds the outcome of one HTTP call: either status, body and headers from the server, or an
 * exception with status 0. isError and toString interpret both kinds the same way.
 */
package greenbox.auth.cookie;

import com.lanrilor.greenclient.network.communication.InvalidAccessTokenException;
import com.lanrilor.greenclient.network.communication.InvalidUserCatalogContextException;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

/**
 * Model class to encapsulate http exceptions and errors
 */
public class Response {
    public final int statusCode;
    public final String body;
    /**
     * Null for responses built from an exception, which getHeader handles by returning null.
     */
    public Map<String, List<String>> headers;
    public Exception exception;

    public Response(int responseCode, String responseString, Map<String, List<String>> responseHeaders) {
        this.statusCode = responseCode;
        this.body = responseString;
        this.exception = null;
        this.headers = responseHeaders;
    }

    public Response(Exception error) {
        statusCode = 0;
        exception = error;

        // Only the two auth exceptions keep their message as body, since NetworkRequest2 built
        // them from the response text; other errors leave body null.
        if (error instanceof InvalidAccessTokenException || error instanceof InvalidUserCatalogContextException) {
            body = error.getMessage();

        } else {
            body = null;

        }
    }


    public void setException(Exception e) {
        this.exception = e;
    }

    public Exception getException() {
        return exception;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    /**
     * Returns first value for the requested header
     */
    public String getHeader(String header) {

        if (headers == null) {
            return null;
        }

        List<String> values = headers.get(header);
        // Returns only the first of several values for a header; a missing header gives null.
        return values == null ? null : values.get(0);
    }

    public String getBody() {
        return body;
    }

    public boolean isError() {
        // Only 200 and 201 count as success, so a 204 or 302 is an error; any response built from
        // an exception has status 0 and is always an error.
        return !(statusCode == HttpURLConnection.HTTP_OK || statusCode == HttpURLConnection.HTTP_CREATED) || exception != null;
    }

    /**
     * Describes the response: its body on success, otherwise the exception, if any,
     * followed by the body and the status code
     */
    @Override
    public String toString() {
        // For example, a response built from an IOException renders as the exception text, then
        // "Http error: null with response code: 0".
        String logString = Response.class.getSimpleName() + " ";
        if (!isError()) {
            logString += " response: " + body;
        } else {
            if (exception != null) {
                logString += exception.toString();
            }
            logString += " Http error: " + body;
            logString += " with response code: " + statusCode;
        }
        return logString;
    }
}

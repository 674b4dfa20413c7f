package d.a.i.net;

import android.net.Uri;

import app.init.Preconditions;
import app.util2.Logger2;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ServerAddress extends ConsoleConnection {
    public final HashMap<String, String> queryParams;
    public boolean secure;
    public boolean ignoreSslErrors;

    public static ServerAddress parse(final String url, final boolean secure) {
        Preconditions.requireNonEmpty(url);
        final ServerAddress serverAddress = new ServerAddress();
        final String trim = url.toLowerCase().trim();
        String fullUrl = url;
        if (!trim.startsWith("http://")) {
            if (trim.startsWith("https://")) {
                fullUrl = url;
            }
            else {
                fullUrl = "https://";
                fullUrl += url;
            }
        }
        final Uri parse = Uri.parse(fullUrl);
        // setScheme runs first and sets port 443; for "example.com:8443/api" the Uri port 8443
        // then differs and replaces it, and the path becomes "/api".
        serverAddress.setScheme(parse.getScheme());
        serverAddress.setHost(parse.getHost());
        if (parse.getPort() > 0 && parse.getPort() != serverAddress.getPort()) {
            serverAddress.setPort(parse.getPort());
        }
        serverAddress.setPath(parse.getEncodedPath());
        try {
            final Iterator<String> iterator = parse.getQueryParameterNames().iterator();
            while (iterator.hasNext()) {
                final String name = iterator.next();
                // getQueryParameter decodes the value and Uri.encode encodes it again, so toString
                // prints it encoded; a repeated name keeps only its first value.
                serverAddress.addQueryParam(name, Uri.encode(parse.getQueryParameter(name)));
            }
        }
        catch (UnsupportedOperationException ex) {
            Logger2.error("UnsupportedOperationException while retrieving query parameters");
        }
        serverAddress.setSecure(secure);
        return serverAddress;
    }

    /** The address of a URL, as {@link #parse}; the name the message classes use. */
    public static ServerAddress create(final String url, final boolean secure) {
        return parse(url, secure);
    }

    public static ServerAddress fromUrl(final String url, final boolean secure) {
        return parse(url, secure);
    }

    /** The server's base URL: scheme, host and a port that is not the scheme's default. */
    public String getServerUrl() {
        return getOriginWithPort();
    }

    public String getHostName() {
        return getHost();
    }

    /** Sets the endpoint (path and query) on this server. */
    public void setUrl(final String endpoint) {
        setPath(endpoint);
    }

    /** Adds a segment (which may carry its own query) after the current path. */
    public void appendPath(final String segment) {
        String base = this.path == null ? "" : this.path;
        // Drops one slash where both sides have one, e.g. "/api/" plus "/v1" gives "/api/v1"; with
        // no path yet, setPath adds the leading slash.
        if (base.endsWith("/") && segment.startsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        setPath(base + segment);
    }

    public void addQueryParameter(final String key, final String value) {
        addQueryParam(key, value);
    }

    /** Whether the user allowed certificate errors for this server (advanced settings). */
    public void setIgnoreSslErrors(final boolean ignoreSslErrors) {
        this.ignoreSslErrors = ignoreSslErrors;
    }

    public boolean isIgnoreSslErrors() {
        return this.ignoreSslErrors;
    }

    public void setProtocol(final String protocol) {
        setScheme(protocol);
    }

    public boolean isUseSsl() {
        return isHttps();
    }

    public String getBaseUrl() {
        return getOriginWithPort();
    }

    public void addQueryParam(final String key, final String value) {
        this.queryParams.put(key, value);
    }

    @Deprecated
    public void setSecure(final boolean secure) {
        this.secure = secure;
    }

    /**
     * The scheme is always forced to https; the port defaults to 443 when none is set.
     */
    @Override
    public void setScheme(final String scheme) {
        Preconditions.requireNonEmpty(scheme);
        // Port 443 is filled in only while the port is still -1, so a port set earlier survives a
        // later setScheme call.
        super.setScheme("https");
        if (this.getPort() != -1) {
            return;
        }
        this.setPort(443);
    }

    public ServerAddress() {
        this.queryParams = new HashMap<String, String>();
    }

    @Deprecated
    public boolean isSecure() {
        return this.secure;
    }

    @Deprecated
    public String getOrigin() {
        return this.getScheme() + "://" + this.getHost();
    }

    public String getOriginWithPort() {
        final String origin = this.getScheme() + "://" + this.getHost();
        final int port = this.getPort();
        String s = origin;
        if (port != -1) {
            s = origin;
            if (port != 80) {
                s = origin;
                if (port != 443) {
                    s = origin + ":" + port;
                }
            }
        }
        return s;
    }

    public boolean isHttps() {
        // Any scheme set through this class is "https", so this is true once a scheme has been
        // set.
        return this.getScheme().equalsIgnoreCase("https");
    }

    public void clearQueryParams() {
        this.queryParams.clear();
    }

    public void clearQueryParameters() {
        clearQueryParams();
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append(super.toString());
        // The first entry gets "?" and the rest get "&"; HashMap gives no fixed parameter order,
        // and with no parameters nothing is added.
        boolean b = true;
        for (final Map.Entry<String, String> entry : this.queryParams.entrySet()) {
            if (b) {
                sb.append("?");
                b = false;
            }
            else {
                sb.append("&");
            }
            sb.append(entry.getKey());
            sb.append("=");
            sb.append(entry.getValue());
        }
        return sb.toString();
    }
}

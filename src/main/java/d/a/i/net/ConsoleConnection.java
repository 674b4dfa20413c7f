package d.a.i.net;

public class ConsoleConnection {
    public String scheme;
    public String path;
    public String host;
    public int port;

    public ConsoleConnection() {
        // -1 marks the port as unset; ServerAddress checks for it before filling in a default.
        this.port = -1;
    }

    public String getPath() {
        return this.path;
    }

    public void setPort(final int port) {
        this.port = port;
    }

    public void setPath(final String path) {
        // Ensures a leading slash, e.g. "api" becomes "/api".
        if (!path.startsWith("/")) {
            this.path = "/" + path;
            return;
        }
        this.path = path;
    }

    public String getHost() {
        return this.host;
    }

    /**
     * Strips slashes; a "host:port" value also sets the port when the port part is numeric.
     */
    public void setHost(final String host) {
        final String replace = host.replace("/", "");
        if (replace.contains(":")) {
            final String[] split = replace.split(":");
            this.host = split[0];
            try {
                // For "example.com:8443" the port becomes 8443; a non-numeric or missing port
                // part, as in "example.com:", leaves the previous port unchanged.
                this.port = Integer.parseInt(split[1]);
            }
            catch (Exception ex) {}
            return;
        }
        this.host = replace;
    }

    public int getPort() {
        return this.port;
    }

    public void setScheme(final String scheme) {
        this.scheme = scheme.replace(":", "").replace("/", "");
    }

    public String getScheme() {
        return this.scheme;
    }

    public String getHostAndPath() {
        final StringBuilder sb = new StringBuilder();
        sb.append(this.host);
        // Ports 80 and 443 are left out whatever the scheme is, so any other port, e.g. 8443,
        // prints as "host:8443".
        if (this.port != 443 && this.port != 80) {
            sb.append(":");
            sb.append(String.valueOf(this.port));
        }
        sb.append(this.path);
        return sb.toString();
    }

    @Override
    public String toString() {
        return this.scheme + "://" + this.getHostAndPath();
    }
}

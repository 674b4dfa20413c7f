/*
 * Stand-in for the catalog portal (a sign-in and catalog server that can't be had here): a small HTTP server on
 * 127.0.0.1 that answers the endpoints the project's code calls, each answer computed from the request. The routes
 * of each part are added where that part's endpoints are written. Not part of the product.
 */
package standin.portal;

import java.io.IOException;

import standin.StandInServer;

public class PortalServer extends StandInServer {

    public PortalServer() throws IOException {
        super();
    }
}

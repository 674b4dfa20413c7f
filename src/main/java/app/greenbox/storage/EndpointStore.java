/*
 * Reads one endpoint's URL and saves a whole EndpointCache.
 */
package app.greenbox.storage;

import com.lanrilor.greenclient.storage.Endpoint;

import java.net.URL;

public interface EndpointStore
{
    URL getEndpointUrl (Endpoint endpoint);

    void saveEndpoints (EndpointCache endpoints);
}

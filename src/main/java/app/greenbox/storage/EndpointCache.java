/*
 * Holds one URL per Endpoint in memory, which EndpointStorage.saveEndpoints writes to its table.
 */
package app.greenbox.storage;

import com.lanrilor.greenclient.storage.Endpoint;

import java.net.URL;
import java.util.Hashtable;

public class EndpointCache
{
    public Hashtable<Endpoint, URL> urls;

    public EndpointCache ()
    {
        urls = new Hashtable<Endpoint, URL>();
    }

    public URL getUrl (Endpoint endpoint)
    {
        return urls.get(endpoint);
    }

    public void putUrl (Endpoint endpoint, URL url)
    {
        // Hashtable rejects null values, so a null URL is dropped and any earlier URL for that
        // endpoint is kept.
        if (url != null) {
            urls.put(endpoint, url);
        }
    }

    public static String urlToString (URL url)
    {
        if (url == null) {
            return null;
        }
        return url.toString();
    }
}

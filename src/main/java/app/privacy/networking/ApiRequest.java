package app.privacy.networking;

import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Contains the static data available to describe a remote resource.
 *
 */
public interface ApiRequest {

    /**
     * HTTP method which should be used to connect to the specified resource.
     *
     * @return HTTP method name.
     */
    String getMethod();

    /**
     * An absolute or relative URL for the resource.
     *
     * @return The URL at which the resource is accessible.
     */
    String getUrl();

    /**
     * The headers to include with the resource request.
     *
     * @return List of key/value header elements.
     */
    List<Pair<String, String>> getHeaders();

    /**
     * Initiate loading of the resource.
     *
     * @param completion Callback to invoke with the result of the operation.
     */
    <T> void observe(Function1<? super Output<T>, Unit> completion);
}

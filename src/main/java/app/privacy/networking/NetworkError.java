package app.privacy.networking;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Describes details of an error which occurred when loading a web resource.
 *
 */
public abstract class NetworkError {
    public NetworkError() {}

    public NetworkError(DefaultConstructorMarker marker) {
        this();
    }

    /**
     * The operations failed for an unknwon reason.
     *
     * @param error Exception that occurred during the wbe request network access operation.
     */
    public static final class RequestFailure extends NetworkError {
        public RequestFailure(Exception error) {
            super(null);
        }
    }

    /**
     * The server returned an status code indicating a problem with the request.
     *
     * @param code The HTTP status code returned by the server.
     */
    public static final class BadStatus extends NetworkError {
        public BadStatus(int code) {
            super(null);
        }
    }
}

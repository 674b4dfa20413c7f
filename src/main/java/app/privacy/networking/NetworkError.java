package app.privacy.networking;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Describes details of an error which occurred when loading a web resource.
 *
 */
@Metadata(bv = {1, 0, 3}, d1 = "\0\u001e\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\b6\u0018\u00002\u00020\u0001:\u0004\u0003\u0004\u0005\u0006B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u0082\u0001\u0004\u0007\b\t\n\u00a8\u0006\u000b", d2 = {"Lcom/lanrilor/privacy/networking/NetworkError;",
        "", "()V", "BadStatus", "InvalidRequest", "NoData", "Unknown",
        "Lcom/lanrilor/privacy/networking/NetworkError$NoData;",
        "Lcom/lanrilor/privacy/networking/NetworkError$InvalidRequest;",
        "Lcom/lanrilor/privacy/networking/NetworkError$BadStatus;",
        "Lcom/lanrilor/privacy/networking/NetworkError$Unknown;", "AWPrivacy_release"}, k = 1, mv = {1, 1, 15})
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

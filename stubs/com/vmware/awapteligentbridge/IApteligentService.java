/*
 * Stand-in for the Apteligent bridge library's service interface (outside code, not served by any
 * registry): the members that ApteligentServiceClient calls. The app binds the bridge's service by
 * its action ("com.vmware.apteligentAwService"); without the library no service answers the bind,
 * so the client finds no service and skips its work.
 */
package com.vmware.awapteligentbridge;

public interface IApteligentService {

    /** What the agent tells the bridge about the credential token it hands over. */
    enum StatusCode {
        SUCCESS,
        SERVER_ERROR,
        RESET_PER_TENANT_MODE
    }

    /** Hands the token (null with an error or reset status) to the bridge; true when it took it. */
    boolean setStatus(String token, StatusCode statusCode);

    /** The SDK is ready again: the bridge starts over with the token it holds. */
    void reset();
}

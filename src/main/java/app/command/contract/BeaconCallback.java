/*
 * Callback contract for beacon exchanges: an implementation is attached to a Context, given a
 * timeout, told of response status codes and XML messages, and supplies a ServerAddress.
 */
package app.command.contract;

import android.content.Context;

import com.lanrilor.bizlib.beacon.BeaconResponseStatusCode;

import d.a.i.net.ServerAddress;

public interface BeaconCallback
    {
    void attach(Context context);

    void setTimeout(long timeout);

    void onBeaconResponse(BeaconResponseStatusCode statusCode);

    void onBeaconMessage(String xml);

    ServerAddress getToken();
    }

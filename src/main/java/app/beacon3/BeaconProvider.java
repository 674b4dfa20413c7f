/*
 * Pairs a beacon entity, built from optional custom parameters, with the callback that handles the
 * server's reply.
 */
package app.beacon3;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.command.contract.BeaconCallback;

import java.util.Map;

public interface BeaconProvider {

    @NonNull
    BeaconEntity getBeaconEntity(@Nullable Map<String, String> customParameters);

    @NonNull
    BeaconCallback getBeaconCallback();
}

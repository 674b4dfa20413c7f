/*
 * Assigns the remote config worker's factory directly to its field during member injection.
 */
package app.remoteconfig;

import com.lanrilor.agent.remoteconfig.RemoteConfigWorker;

public final class RemoteConfigWorkerMembersInjector {
    public static void injectConfigFactory(RemoteConfigWorker remoteConfigWorker, RemoteConfigFactory remoteConfigFactory) {
        remoteConfigWorker.remoteConfigFactory = remoteConfigFactory;
    }
}

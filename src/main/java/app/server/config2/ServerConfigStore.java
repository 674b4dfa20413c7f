/*
 * Defines saving, loading and clearing of one stored ServerConfig.
 */
package app.server.config2;

public interface ServerConfigStore {
    void save(ServerConfig config);

    ServerConfig load();

    void clear();
}

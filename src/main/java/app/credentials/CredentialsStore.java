/*
 * Contract for persisting one SecurityCredentials object and reading it back.
 */
package app.credentials;

public interface CredentialsStore
{
    void save(SecurityCredentials tokenData);
    SecurityCredentials load();
}

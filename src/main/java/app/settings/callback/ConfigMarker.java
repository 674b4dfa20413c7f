/*
 * Empty marker interface with no members; CredentialValidator extends it.
 */
package app.settings.callback;

public interface ConfigMarker {}

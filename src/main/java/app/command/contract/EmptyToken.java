/*
 * Marker interface with no members, so implementing it only tags a type.
 */
package app.command.contract;

public interface EmptyToken
    {
    }

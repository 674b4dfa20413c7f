/*
 * Declares TelemetryOption, an empty interface with no members.
 */
package app.telemetry;

public interface TelemetryOption {}

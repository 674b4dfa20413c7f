/*
 * Marker-derived interface that declares no members of its own.
 */
package app.config;

import app.common.Marker;

public interface ConfigurationManager2 extends Marker {
}

/*
 * Declares an empty interface with no constants and no methods.
 */
package app.data.provider;

public interface ColumnsMarker {
}

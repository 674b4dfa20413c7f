/*
 * Empty interface with no methods for implementers.
 */
package app.certificates;

public interface Marker {
}

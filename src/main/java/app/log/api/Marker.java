/*
 * Declares an empty interface; implementing it adds a type but no methods.
 */
package app.log.api;

public interface Marker {
    
}

/*
 * An empty interface with no methods, usable only as a type marker.
 */
package app.profile3;

public interface ProfileMarker
{

}

/*
 * Contract for saving a string under a key and fetching one, given a default.
 */
package app.privacy;

public interface KeyValueStore
{
    public void store(final String key, final String value);
    
    public String retrieve(final String key, final String defaultValue);
}

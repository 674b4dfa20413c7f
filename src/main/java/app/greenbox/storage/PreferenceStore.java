/*
 * Declares no members. SharedPrefs implements it, and so does every class extending SharedPrefs.
 */
package app.greenbox.storage;

public interface PreferenceStore
{
}
